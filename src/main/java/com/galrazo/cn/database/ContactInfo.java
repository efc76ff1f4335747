package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * Contact or item summary. It is Serializable with a fixed serialVersionUID, so field changes must
 * keep the serialized form compatible.
 */
public class ContactInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int kind;// 类型
	private String title;// 名称
	private String author;
	private String nickname;
	private String imageUrl;// 图片URL
	private String website;
	private String email;
	private String summary;// 简介
	private long timestamp;
	private int count;
	/** The pinyin initial that heads this contact's group in a list, or "" inside a group. */
	private String section = "";

	public ContactInfo() {
	}

	public ContactInfo(int aKind, String aTitle,
			String aAuthor, String aImageUrl, String aSummary) {
		kind = aKind;
		title = aTitle;
		author = aAuthor;
		imageUrl = aImageUrl;
		summary = aSummary;
	}
	
	/*
	 * aNickname 未被保存，aWebsite 存入 summary
	 */
	public ContactInfo(int aKind, String aTitle,
			String aAuthor, String aNickname, String aImageUrl,
			String  aWebsite,long aTimestamp, int aCount) {
		kind = aKind;
		title = aTitle;
		author = aAuthor;
		imageUrl = aImageUrl;
		summary = aWebsite;
		timestamp = aTimestamp;
		count = aCount;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return this.kind;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}
}
