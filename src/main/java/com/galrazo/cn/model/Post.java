package com.galrazo.cn.model;

/**
 * One traffic violation as ViolationParser reads it: date, area, act, code, points (fen), fine
 * (money), whether it was handled, and the ticket number, in the order of the constructor.
 */
public class Post {

	private String id;
	private String title;
	private String url;
	private String cover;
	private String time;
	private String author;
	private String summary;
	private String tag;

	/**
	 * In constructor order, id holds the date, title the area, url the act, cover the code, time
	 * the points, author the fine, summary the handled flag and tag the ticket number.
	 */
	public Post(String id, String title, String url, String cover, String time, String author,
			String summary, String tag) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.cover = cover;
		this.time = time;
		this.author = author;
		this.summary = summary;
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getCover() {
		return cover;
	}

	public String getTime() {
		return time;
	}

	public String getAuthor() {
		return author;
	}

	public String getSummary() {
		return summary;
	}

	public String getTag() {
		return tag;
	}
}
