package com.galrazo.cn.model;

import java.io.Serializable;

/**
 * One article of a system notice (MessageParser), a row of the optionnotify table: author, title,
 * abstract, text, picture url, description and link. Every field may be null.
 */
public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;

	private String author;

	private String title;

	private String summary;

	private String text;

	private String picUrl;

	private String description;

	private String link;

	/**
	 * Each alias getter reads one constructor slot, so swapping two arguments changes what both
	 * the article names and the contact names return. Arguments are stored unchecked.
	 */
	public Contact(String author, String title, String summary, String text,
			String picUrl, String description, String link) {
		this.author = author;
		this.title = title;
		this.summary = summary;
		this.text = text;
		this.picUrl = picUrl;
		this.description = description;
		this.link = link;
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getAbstract() {
		return summary;
	}

	public String getText() {
		return text;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The web page the article opens, if any.
	 */
	public String getLink() {
		return link;
	}

	/*
	 * The notice screens and listeners read the same seven fields under the names of a contact
	 * (name, phone, email, address, city, zip, country), in the order of the constructor.
	 */

	/** The title. */
	public String getPhone() {
		return title;
	}

	/** The abstract. */
	public String getEmail() {
		return summary;
	}

	/** The text. */
	public String getAddress() {
		return text;
	}

	/** The picture url. */
	public String getCity() {
		return picUrl;
	}

	/** The description. */
	public String getZip() {
		return description;
	}

	/** The link. */
	public String getCountry() {
		return link;
	}
}
