package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * A hot topic as topic.getlist lists it (TopicParser): its guid, name, grade, creation time,
 * description, picture, the read, list, interaction, recommendation and collection counts, and
 * whether the user follows it (payattention 1).
 */
public class BookStats implements Serializable {
	private static final long serialVersionUID = 1L;

	private final long guid;
	private final String name;
	private final int grade;
	private final long timeCreated;
	private final String description;
	private final String pic;
	/**
	 * read is the only field that can change after construction, through setTotalReads. Every
	 * other value stays as constructed.
	 */
	private long read;
	private final long list;
	private final long interact;
	private final long recommend;
	private final long collect;
	private final int payattention;

	/**
	 * Every value is kept exactly as given. Nothing is checked or trimmed, so a null name,
	 * description or pic comes back as null.
	 */
	public BookStats(long guid, String name, int grade, long timeCreated, String description,
			String pic, long read, long list, long interact, long recommend, long collect,
			int payattention) {
		this.guid = guid;
		this.name = name;
		this.grade = grade;
		this.timeCreated = timeCreated;
		this.description = description;
		this.pic = pic;
		this.read = read;
		this.list = list;
		this.interact = interact;
		this.recommend = recommend;
		this.collect = collect;
		this.payattention = payattention;
	}

	/** The topic guid. */
	public long getBookId() {
		return guid;
	}

	/** The topic name, shown as #name#. */
	public String getTitle() {
		return name;
	}

	/** The topic description, shown under the name. */
	public String getAuthor() {
		return description;
	}

	/** The topic picture url. */
	public String getCover() {
		return pic;
	}

	/** The read count as text. */
	public String getReadCountText() {
		// Reads the current count, so a value set through setTotalReads shows here at once.
		return String.valueOf(read);
	}

	/** The read count, which a like on a hot programme raises. */
	public long getTotalReads() {
		return read;
	}

	public void setTotalReads(long read) {
		this.read = read;
	}
}
