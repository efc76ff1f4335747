package com.galrazo.cn.model;

import java.util.List;

/**
 * The station list of an area as RadioParser reads it: the area (sid), its radio name, its
 * frequency list text, and one Option (id, version) per frequency.
 */
public class Category {

	/**
	 * Fields start null. Only setters exist, so nothing in this class reads the values back.
	 */
	private String name;
	private String description;
	private String icon;
	private List<Option> items;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setItems(List<Option> items) {
		this.items = items;
	}
}
