/*
 * Holds a level, a title, a description and a list of Info items, with plain getters and setters.
 * Unlike Info and Detail, nothing here replaces null, so a constructor or setter given null stores
 * null.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

public class Group2 {
	private int level = 0;
	private String title = "";
	private String description = "";
	private List<Info> items = new ArrayList<Info>();

	public Group2() {
	}

	public Group2(int level, String title, String description, List<Info> items) {
		this.level = level;
		this.title = title;
		this.description = description;
		// The list is stored by reference, not copied, so later changes made by the caller show
		// through getItems.
		this.items = items;
	}

	/**
	 * This form leaves level at its default of 0.
	 */
	public Group2(String title, String description, List<Info> items) {
		this.title = title;
		this.description = description;
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Info> getItems() {
		return items;
	}

	public void setItems(List<Info> items) {
		this.items = items;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
