package com.galrazo.cn.model2;

/**
 * The reply to a shake (TakeActivity) as PrizeResultParser reads it: the result code (the
 * "Winner" value; 6 is a win), the message to show, the station activity, and on a win the prize
 * id, name, picture and memo.
 */
public class PrizeResult {

	public int resultCode;
	public String message;
	public SubscribedChannel activity;
	public int prizeId;
	public String prizeName;
	public String imageUrl;
	public String memo;

	/** A reply without a usable result: only the message. */
	public PrizeResult(String message) {
		// resultCode stays 0 and activity stays null here, so this never reads as a win (6).
		this.message = message;
	}

	public PrizeResult(int resultCode, String message, SubscribedChannel activity) {
		// No prize here: prizeId stays 0 and the prize strings stay null.
		this.resultCode = resultCode;
		this.message = message;
		this.activity = activity;
	}

	/** A win. */
	public PrizeResult(int resultCode, int prizeId, String prizeName, String imageUrl, String memo,
			SubscribedChannel activity) {
		// message stays null on a win.
		this.resultCode = resultCode;
		this.prizeId = prizeId;
		this.prizeName = prizeName;
		this.imageUrl = imageUrl;
		this.memo = memo;
		this.activity = activity;
	}

	public int getResultCode() {
		return resultCode;
	}

	public SubscribedChannel getActivity() {
		return activity;
	}

	public int getPrizeId() {
		return prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
