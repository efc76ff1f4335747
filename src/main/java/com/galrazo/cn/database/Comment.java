package com.galrazo.cn.database;

import java.io.Serializable;

/**
 * A host (compere) as the hot-host list gives it (FriendParser): guid, username, display name,
 * the avatar url (FriendParser passes avatar_url as content) and whether the user follows the
 * host (isfriend).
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

	/** The content, which the hot-host list fills with the avatar url. */
	public String getContent() {
		return content;
	}

	/** The avatar url (held as content). */
	public String getAvatar() {
		return content;
	}

	/** The host guid, used to tell rows apart. */
	public long getTimestamp() {
		return guid;
	}
}
