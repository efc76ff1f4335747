package com.galrazo.cn.discover;

import android.view.View;

/**
 * Shows a progress message, then fetches the contact's profile and opens it.
 */
class ContactInfoClickListener implements View.OnClickListener {
	private final int position;
	final sayHelloFriends.HelloFriendsAdapter outer;

	ContactInfoClickListener(sayHelloFriends.HelloFriendsAdapter e, int i) {
		outer = e;
		position = i;
	}

	public void onClick(View view) {
		// The message is shown before the fetch starts.
		outer.host.showProgressWithMessage("\u6b63\u5728\u83b7\u53d6\u8054\u7cfb\u4eba\u4fe1\u606f");
		// The task runs on a new thread, not on the calling one.
		(new Thread(new FetchPersonTask(this, position))).start();
	}
}
