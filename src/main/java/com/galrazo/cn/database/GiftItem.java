package com.galrazo.cn.database;

/**
 * A greeting ("say hello") request from another listener, a row of the helloman table.
 */
public class GiftItem {

	private int itemId;

	private String userName;

	private String name;

	private String avatarUrl;

	/**
	 * Kept as the stored int flag, 1 or 0, not as a boolean.
	 */
	private int clicked;

	/**
	 * The request's message and read flag are not kept: the list shows neither.
	 */
	public GiftItem(int itemId, String userName, String name, String avatarUrl,
			String applyMessage, int read, int clicked) {
		this.itemId = itemId;
		this.userName = userName;
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.clicked = clicked;
	}

	/**
	 * No field has a setter, so a request the user has answered needs a new GiftItem before
	 * getScore changes.
	 */
	public int getItemId() {
		return itemId;
	}

	/**
	 * The sender's user name, which the server calls take.
	 */
	public String getTitle() {
		return userName;
	}

	/**
	 * The sender's display name.
	 */
	public String getSubtitle() {
		return name;
	}

	/**
	 * The sender's avatar url.
	 */
	public String getThumbnail() {
		return avatarUrl;
	}

	/**
	 * 1 once the user has answered the request (isclick), else 0.
	 */
	public int getScore() {
		return clicked;
	}
}
