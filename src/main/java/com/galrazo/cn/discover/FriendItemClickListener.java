/*
 * Row click handler for the hello-friends list. With data present it opens the invite dialog with
 * the entry's subtitle and position; otherwise it shows a toast with the position appended.
 */
package com.galrazo.cn.discover;

import android.view.View;
import android.widget.Toast;

class FriendItemClickListener implements View.OnClickListener {
	private final int position;
	final sayHelloFriends.HelloFriendsAdapter outer;

	FriendItemClickListener(sayHelloFriends.HelloFriendsAdapter e, int i) {
		outer = e;
		position = i;
	}

	public void onClick(View view) {
		if (outer.host.friends != null && outer.host.friends.size() > 0)
			outer.host.showInviteDialog(outer.host.friends.get(position).getSubtitle(), position);
		else
			Toast.makeText(outer.host, (new StringBuilder("\u6682\u65e0\u6570\u636e")).append(position).toString(), Toast.LENGTH_SHORT).show();
	}
}
