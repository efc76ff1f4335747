package com.galrazo.cn.model;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A list of name and value items (a host's name and avatar URL) with the reply's count (its
 * status number); items is null when the server reported none.
 */
public class ItemList {

	private int count;
	/**
	 * Check items for null before iterating. count is kept apart from items and is not tied to
	 * their size.
	 */
	private List<NameValuePair> items;

	public ItemList() {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<NameValuePair> getItems() {
		return items;
	}

	public void setItems(List<NameValuePair> items) {
		this.items = items;
	}
}
