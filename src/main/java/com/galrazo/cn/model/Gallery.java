package com.galrazo.cn.model;

import java.io.Serializable;

/**
 * One topic of a topic list: its name, picture, description, read count and grade.
 */
public class Gallery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String url = "";
	private String description = "";
	private int size;
	private int page;

	/**
	 * Null strings become "", so the string getters never return null. size and page are stored as
	 * given.
	 */
	public Gallery(String name, String url, String description, int size, int page) {
		if (name != null) {
			this.name = name;
		}
		if (url != null) {
			this.url = url;
		}
		if (description != null) {
			this.description = description;
		}
		this.size = size;
		this.page = page;
	}

	/** The topic name. */
	public String getName() {
		return name;
	}

	/** The topic picture. */
	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	/** The read count. */
	public int getSize() {
		return size;
	}

	/** The topic grade. */
	public int getPage() {
		return page;
	}
}
