package com.galrazo.cn.weibo;

import java.io.Serializable;

import com.galrazo.cn.model2.ItemInfo;

/**
 * Serializable so it can be placed in an Intent or Bundle; the ItemInfo field must be serializable
 * too, or writing it fails.
 */
public class UserInfoHolder implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String content;
	private ItemInfo user;

	public UserInfoHolder(int id, String title, String content, ItemInfo user) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.user = user;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
	public void setUser(ItemInfo user) {
		this.user = user;
	}

	public ItemInfo getUser() {
		return user;
	}

}
