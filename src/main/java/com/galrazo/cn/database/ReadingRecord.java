package com.galrazo.cn.database;

import com.galrazo.cn.model.Contact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A system notice pushed to the user (system notification, station activity or vote), a row of
 * the systemnotify table, with its articles (rows of optionnotify) in items.
 */
public class ReadingRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private long notifyId;

	private int type;

	private long createdTime;

	private int notifyRating;

	/**
	 * Starts false, so a notice stays unread until setRead(true).
	 */
	private boolean read;

	/**
	 * Null until setItems is called. getItems returns this same list, so a caller's changes show
	 * here.
	 */
	private ArrayList<Contact> items;

	/**
	 * Only id, type and time are set here. read, notifyRating and items keep their defaults:
	 * false, 0 and null.
	 */
	public ReadingRecord(long notifyId, int type, long createdTime) {
		this.notifyId = notifyId;
		this.type = type;
		this.createdTime = createdTime;
	}

	public long getNotifyId() {
		return notifyId;
	}

	public int getType() {
		return type;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	/**
	 * The push carries its own time, which replaces the one in the notice's JSON.
	 */
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public int getNotifyRating() {
		return notifyRating;
	}

	/**
	 * A notice that arrives while its screen is in front is stored as read.
	 */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public ArrayList<Contact> getItems() {
		return items;
	}

	public void setItems(ArrayList<Contact> items) {
		this.items = items;
	}
}
