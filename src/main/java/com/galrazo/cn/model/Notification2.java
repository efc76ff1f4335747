package com.galrazo.cn.model;

import java.io.Serializable;

/**
 * A weibo user as the lists and posts carry it: the guid is kept in the timestamp slot, the
 * username in name, the display name in title, the avatar in url, and whether the current user
 * follows them in the read flag. uid/userName/screenName/following name the same fields.
 */
public class Notification2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each slot has two names: setUid and setTimestamp write the same field, as do the name, title
	 * and read pairs. A write through one name is seen through the other.
	 */
	private long timestamp;
	private String name;
	private String title;
	private String url;
	private boolean read;
	/**
	 * These two counts have no setters, so only the constructors can set them.
	 */
	private int friendsNumber;
	private int friendsofNumber;
	private int identity;

	/**
	 * Strings start null, numbers 0 and the flag false. The parser sets only the fields it finds.
	 */
	public Notification2() {
	}

	/**
	 * The guid arrives as an int and widens to long. Ids beyond the int range can only come
	 * through setUid or setTimestamp.
	 */
	public Notification2(int guid, String name, String title, String url, boolean isFriend,
			int friendsNumber, int friendsofNumber) {
		this.timestamp = guid;
		this.name = name;
		this.title = title;
		this.url = url;
		this.read = isFriend;
		this.friendsNumber = friendsNumber;
		this.friendsofNumber = friendsofNumber;
	}

	public Notification2(int guid, String name, String title, String url, boolean isFriend,
			int friendsNumber, int friendsofNumber, int identity) {
		this(guid, name, title, url, isFriend, friendsNumber, friendsofNumber);
		// identity stays 0 when the seven-argument constructor is used.
		this.identity = identity;
	}

	/** The user's guid. */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** The username (login name). */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The display name. */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The avatar URL. */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** True when the current user follows this one. */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	/** How many users this one follows. */
	public int getFriendsNumber() {
		return friendsNumber;
	}

	/** How many users follow this one. */
	public int getFriendsofNumber() {
		return friendsofNumber;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public long getUid() {
		return timestamp;
	}

	public void setUid(long uid) {
		this.timestamp = uid;
	}

	public String getUserName() {
		return name;
	}

	public void setUserName(String userName) {
		this.name = userName;
	}

	public String getScreenName() {
		return title;
	}

	public void setScreenName(String screenName) {
		this.title = screenName;
	}

	public boolean isFollowing() {
		return read;
	}

	public void setFollowing(boolean following) {
		this.read = following;
	}
}
