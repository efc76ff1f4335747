/*
 * Describes an item by name, URL, author, path and an integer size, keeping the four strings
 * non-null. They start empty, the constructors skip null arguments and the setters turn null into
 * empty text. Size has no such check and defaults to 0.
 */
package com.galrazo.cn.model;

public class Info {

	private String name = "";
	private String url = "";
	private String author = "";
	private String path = "";
	private int size = 0;
	public Info(){}
	/**
	 * This four-argument form leaves size at 0, and null strings keep their empty defaults.
	 */
	public Info(String name, String url, String author, String path) {
		if (name != null) {
			this.name = name;
		}
		if (url != null) {
			this.url = url;
		}
		if (author != null) {
			this.author = author;
		}
		if (path != null) {
			this.path = path;
		}
	}

	public Info(String name, String url, String author, String path, int size) {
		if (name != null) {
			this.name = name;
		}
		if (url != null) {
			this.url = url;
		}
		if (author != null) {
			this.author = author;
		}
		if (path != null) {
			this.path = path;
		}
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name != null) {
			this.name = name;
		} else {
			this.name = "";
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		if (url != null) {
			this.url = url;
		} else {
			this.url = "";
		}
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		if (author != null) {
			this.author = author;
		} else {
			this.author = "";
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		if (path != null) {
			this.path = path;
		} else {
			this.path = "";
		}
	}

	public int getSize() {
		return size;
	}

	/**
	 * Any int is stored as given, including negatives.
	 */
	public void setSize(int size) {
		this.size = size;
	}
}
