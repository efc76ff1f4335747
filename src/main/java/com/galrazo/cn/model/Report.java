package com.galrazo.cn.model;

import java.util.List;

/**
 * A query result with a list of entries, as ViolationParser fills it: the title is the result
 * code, the subtitle the reason, then the province (date), city (source), plate prefix (link) and
 * plate type (content) of the query, and the entries found.
 */
public class Report {
	private String title;
	private String subtitle;
	private String date;
	private String source;
	private String link;
	private String content;
	private List<Post> entries;

	public Report() {
	}

	public String getTitle() {
		return title;
	}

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

	public void setEntries(List<Post> entries) {
		this.entries = entries;
	}
}
