package com.galrazo.cn.model2;

import java.io.Serializable;

/**
 * The result of a shake (TakeActivity) as PrizeResultParser builds it: the result code (the
 * Winner value, 0 when the reply could not be read), the message for the user, the activity, and
 * for a prize its winner id, name, image and memo.
 */
public class PrizeResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private int resultCode;
	private String message;
	private int winnerId;
	public String prizeName;
	private String imageUrl;
	private String memo;
	public SubscribedChannel activity;

	public PrizeResult(String message) {
		this.message = message;
	}

	public PrizeResult(int resultCode, String message, SubscribedChannel activity) {
		this.resultCode = resultCode;
		this.message = message;
		this.activity = activity;
	}

	public PrizeResult(int resultCode, int winnerId, String prizeName, String imageUrl, String memo,
			SubscribedChannel activity) {
		this.resultCode = resultCode;
		this.winnerId = winnerId;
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

	public String getPrizeName() {
		return prizeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** The winner id; 0 when there is none. */
	public int getPrizeId() {
		return winnerId;
	}
}
