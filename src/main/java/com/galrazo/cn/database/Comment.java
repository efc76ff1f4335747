package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * A host (compere) as the hot-host list gives it (FriendParser): guid, username, display name,
 * the avatar url and whether the user follows the host (isfriend).
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	private final long guid;
	private final String username;
	private final String name;
	private final String content;
	private final boolean isfriend;

	public Comment(long guid, String username, String name, String content, boolean isfriend) {
		this.guid = guid;
		this.username = username;
		this.name = name;
		this.content = content;
		this.isfriend = isfriend;
	}

	/** The host's display name, shown in the list. */
	public String getContent() {
		return name;
	}

	/** The avatar url (the fourth value FriendParser hands over). */
	public String getAvatar() {
		// This field holds the avatar url, while getContent returns the display name.
		return content;
	}

	/** The host's username. */
	public String getAuthor() {
		return username;
	}

	/** Whether the user follows the host. */
	public boolean isLiked() {
		return isfriend;
	}

	/** The host guid, used to tell rows apart. */
	public int getTimestamp() {
		// Narrowed to int, so a guid above Integer.MAX_VALUE wraps. For example, 4294967297 gives
		// 1, and two hosts can then share a value.
		return (int) guid;
	}
}
