package com.galrazo.cn.model;

import java.util.List;

/**
 * A traffic-violation query result as ViolationParser reads it: the error code (title), the
 * reason (subtitle), province (date), city (source), plate number (link), plate type (content)
 * and the violations (entries).
 */
public class Report {

	private String title;
	private String subtitle;
	private String date;
	private String source;
	private String link;
	private String content;
	private List<Post> entries;

	public String getTitle() {
		return title;
	}

	/**
	 * title holds the error code as text. It is stored and returned without parsing.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Post> getEntries() {
		return entries;
	}

	/**
	 * entries is null until set, so check it before iterating.
	 */
	public void setEntries(List<Post> entries) {
		this.entries = entries;
	}
}
