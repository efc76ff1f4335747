package com.galrazo.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the chat with the tapped friend, handed to it as the serializable "currentFriend" in the
 * "Bundle" extra.
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final FriendMain activity;

	FriendItemClickListener(FriendMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps before the list exists, or past its end, open nothing.
		if (activity.showFriendList == null || position >= activity.showFriendList.size()) {
			return;
		}
		Intent intent = new Intent();
		// The class is named by a string, so renaming that class is not caught when compiling.
		intent.setClassName(activity, "com.galrazo.cn.weixin.ChatMainWeixin");
		Bundle bundle = new Bundle();
		// The friend object must be Serializable to go in the bundle.
		bundle.putSerializable("currentFriend", activity.showFriendList.get(position));
		intent.putExtra("Bundle", bundle);
		activity.startActivity(intent);
	}
}
