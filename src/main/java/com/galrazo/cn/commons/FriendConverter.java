package com.galrazo.cn.commons;

import com.galrazo.cn.database.ContactInfo;
import com.galrazo.cn.discover.NearbyUser;

/**
 * Turns a listener found nearby into the friend that the chat screen talks to (its
 * "currentFriend"): the username as author, the name as title, the avatar as image.
 */
public class FriendConverter {

	public static ContactInfo toFriend(NearbyUser user) {
		// NearByParser keeps the username in imageUrl and the avatar url in address.
		return new ContactInfo(user.getUserId(), user.getName(), user.getImageUrl(), user.getAddress(), "");
	}
}
