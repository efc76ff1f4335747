package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * A subscribed program as the subscribe table keeps it: its row id, program id (cid), channel,
 * program name, air time "HH:MM-HH:MM", host, the time to remind at (sTime: "yyyy-MM-dd HH:mm", or
 * "HH:mm" for a daily subscription), its period (sType), the notify flag and the picture.
 */
public class Subscribe implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int id;
	private final String cid;
	private final String channel;
	private final String program;
	private final String time;
	private final String host;
	private final String sTime;
	private final int sType;
	private final int notify;
	private final String picUrl;

	public Subscribe(int id, String cid, String channel, String program, String time,
			String host, String sTime, int sType, int notify, String picUrl) {
		this.id = id;
		this.cid = cid;
		this.channel = channel;
		this.program = program;
		this.time = time;
		this.host = host;
		this.sTime = sTime;
		this.sType = sType;
		this.notify = notify;
		this.picUrl = picUrl;
	}

	/** The row id. */
	public int getBookId() {
		return id;
	}

	/** The program id. */
	public String getTitle() {
		return cid;
	}

	/** The program name. */
	public String getCover() {
		return program;
	}

	/** The air time, "HH:MM-HH:MM". */
	public String getIntro() {
		// For example, "08:00-09:00". It is returned as stored and never parsed here.
		return time;
	}

	/** When to remind. */
	public String getStatus() {
		// With getWordCount 2 this is "HH:mm", such as "07:30". Otherwise it is "yyyy-MM-dd
		// HH:mm".
		return sTime;
	}

	/** The period: 2 is every day at the time in getStatus. */
	public int getWordCount() {
		return sType;
	}
}
