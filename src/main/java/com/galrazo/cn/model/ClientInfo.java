/*
 * Holds an id and three display strings for a client; neither constructor nor any setter lets a
 * string field become null, so callers can use the getters without null checks.
 */
package com.galrazo.cn.model;

import android.util.Log;

public class ClientInfo {
	private int id = 0;
	private String name = "";
	private String title = "";
	private String avatar = "";
	
	public ClientInfo() {
		id = 0;
		name = "";
		title = "";
		avatar = "";
	}
	
	public ClientInfo(int id, String name, String title, String avatar) {
		super();
		// Logs id, name and avatar at error level on each four-argument construction; title is not
		// part of the log line.
		Log.e("ClientClientClient",id+"||"+name+"||"+avatar);
		this.id = id;
		// A null argument leaves the field at its initial empty string.
		if (title != null)
			this.title = title;
		if (name != null)
			this.name = name;
		if (avatar != null)
			this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		if (name != null)
			this.name = name;
		else this.name = "";
	}

	public String getName() {
		return name;
	}

	public void setTitle(String title) {
		if (title != null)
			this.title = title;
		else this.title = "";
	}

	public String getTitle() {
		return title;
	}

	public void setAvatar(String avatar) {
		if (avatar != null)
			this.avatar = avatar;
		else this.avatar = "";
	}

	public String getAvatar() {
		return avatar;
	}
}
