package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * A road report as InfoListParser reads it from the RoadInfoQuery reply: number, type, reporter,
 * time, place name, position, pictures (";" between them), road condition, voice clip URL ("0" or
 * empty for none) and text. The screens read it under the getters below; visible and pageIndex
 * hold the playing state of its voice clip in MoreTraffic.
 */
public class ShopItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int number;
	private final int type;
	private final String host;
	private final String createTime;
	private final String positionName;
	private final double lat;
	private final double lng;
	private final String imgUrl;
	private final String situation;
	private final String voiceUrl;
	private final String memo;
	private boolean visible;
	private int pageIndex;

	public ShopItem(int number, int type, String host, String createTime, String positionName,
			double lat, double lng, String imgUrl, String situation, String voiceUrl, String memo) {
		this.number = number;
		this.type = type;
		this.host = host;
		this.createTime = createTime;
		this.positionName = positionName;
		this.lat = lat;
		this.lng = lng;
		this.imgUrl = imgUrl;
		this.situation = situation;
		this.voiceUrl = voiceUrl;
		this.memo = memo;
	}

	/** The report number. */
	public Integer getSortOrder() {
		return number;
	}

	/** The report type. */
	public int getCategory() {
		return type;
	}

	/** The icon of the report (an index into MyApp.stationIconsOn/Off): its type. */
	public int getLevelIndex() {
		return type;
	}

	/** The reporter. */
	public String getName() {
		return host;
	}

	/** The reporter, as spoken by the read-out. */
	public String getShortLabel() {
		return host;
	}

	/** The time of the report. */
	public String getDesc() {
		return createTime;
	}

	/** The time of the report, as the list shows it. */
	public String getLabel() {
		return createTime;
	}

	/** The text of the report. */
	public String getExtra() {
		return memo;
	}

	/** Longitude. */
	public double getPrice() {
		return lng;
	}

	/** Latitude. */
	public double getOriginalPrice() {
		return lat;
	}

	/** The picture URLs, separated by ";". */
	public String getUnit() {
		return imgUrl;
	}

	/** The voice clip URL. */
	public String getUrl() {
		return voiceUrl;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
