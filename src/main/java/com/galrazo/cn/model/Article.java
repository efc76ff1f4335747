package com.galrazo.cn.model;

/**
 * Result of a login or account lookup. The title holds the token or username; when it is empty the
 * summary holds the failure code ("1" bad credentials, "2" any other error). The avatar holds the
 * username that came with a token.
 */
public class Article {

	/**
	 * Fields start as "", and neither the constructor nor setAvatar ever stores null. Callers can
	 * test for emptiness without a null check.
	 */
	private String title = "";
	private String summary = "";
	private String avatar = "";

	public Article(String title, String summary) {
		if (title != null) {
			this.title = title;
		}
		if (summary != null) {
			this.summary = summary;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		if (avatar != null) {
			this.avatar = avatar;
		} else {
			this.avatar = "";
		}
	}
}
