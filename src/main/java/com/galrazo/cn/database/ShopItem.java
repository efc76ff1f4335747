package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * One road-traffic report as InfoListParser reads it (No, Type, Hostweibo, CreateTime,
 * Positionname, Position, ImgUrl, Situation, VoiceUrl, Memo): its number, its type (category),
 * the reporter, the time, the place, the position, the pictures (';'-joined), the situation
 * (the level that picks the icon), the voice and the text. It travels in an intent ("tra").
 */
public class ShopItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int sortOrder;
	private final int category;
	private final String name;
	private final String desc;
	private final String positionName;
	private final double originalPrice;
	private final double price;
	private final String unit;
	private final int levelIndex;
	private final String url;
	private final String extra;
	private boolean visible;
	private int pageIndex;

	/**
	 * Latitude is kept in originalPrice, longitude in price, the pictures in unit, the reporter in
	 * name and the time in desc. The getters below give each value's meaning.
	 */
	public ShopItem(int number, int type, String host, String createTime, String positionName,
			double lat, double lng, String imgUrl, String situation, String voiceUrl, String memo) {
		this.sortOrder = number;
		this.category = type;
		this.name = host;
		this.desc = createTime;
		this.positionName = positionName;
		this.originalPrice = lat;
		this.price = lng;
		this.unit = imgUrl;
		int level = 0;
		// A null, blank or non-numeric situation gives level 0. Trim on null and parseInt on bad
		// text both throw RuntimeExceptions. " 3 " gives 3.
		try {
			level = Integer.parseInt(situation.trim());
		} catch (RuntimeException e) {
			level = 0;
		}
		this.levelIndex = level;
		this.url = voiceUrl;
		this.extra = memo;
	}

	/** The report's number. */
	public int getSortOrder() {
		return sortOrder;
	}

	/** The report's type. */
	public int getCategory() {
		return category;
	}

	/** The situation as a number: the index of the report's icon. */
	public int getLevelIndex() {
		return levelIndex;
	}

	/** The reporter. */
	public String getName() {
		return name;
	}

	/** The reporter, as the spoken read-out names it. */
	public String getShortLabel() {
		return name;
	}

	/** The time of the report. */
	public String getDesc() {
		return desc;
	}

	/** The time of the report, as the list shows it. */
	public String getLabel() {
		return desc;
	}

	/** The latitude. */
	public double getOriginalPrice() {
		return originalPrice;
	}

	/** The longitude. */
	public double getPrice() {
		return price;
	}

	/** The pictures, ';'-joined, or "0" for none. */
	public String getUnit() {
		return unit;
	}

	/** The voice, or "0" for none. */
	public String getUrl() {
		return url;
	}

	/** The text of the report. */
	public String getExtra() {
		return extra;
	}

	/** Whether the voice of the report is playing. */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/** The voice, as the playback listener matches its download against it. */
	public String getUserId() {
		return url;
	}

	/** The first picture, or "" for none: the picture a share carries. */
	public String getImageUrl() {
		// Null or "0" means no picture. Otherwise this is the text before the first ';', so
		// "a.jpg;b.jpg" gives "a.jpg".
		return unit == null || unit.equals("0") ? "" : unit.split(";")[0];
	}

	/** The text of the report, as a share titles it. */
	public String getTitle() {
		return extra;
	}

	/** The voice length as the text shows it: after its last '：', up to '】'. */
	public String getDuration() {
		// For example, "voice：12】" splits at '：' to the last part "12】", then at '】' to "12". Text
		// with no '：' is split whole. A null extra throws.
		String[] parts = extra.split("\uff1a");
		return parts[parts.length - 1].split("\u3011")[0];
	}

	/** The download progress of the voice. */
	public void setProgress(int progress) {
		// Writes the same field as setPageIndex, so the two overwrite each other.
		this.pageIndex = progress;
	}

	public void setPlaying(boolean playing) {
		// Writes the same field as setVisible.
		this.visible = playing;
	}
}
