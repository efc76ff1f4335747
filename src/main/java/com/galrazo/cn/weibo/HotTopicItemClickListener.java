/*
 * Reaches HotTopic through the UserLoadTask it holds. On item click, it broadcasts the clicked
 * user's title under "content" with action MyApp.actionSelectUser, then finishes the activity.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.radio.MyApp;

class HotTopicItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final HotTopic.UserLoadTask holder;

	HotTopicItemClickListener(HotTopic.UserLoadTask holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(MyApp.actionSelectUser);
		// The position indexes topic.users directly, so the list rows must match users one to one.
		intent.putExtra("content", holder.topic.users.get(position).getTitle());
		holder.topic.sendBroadcast(intent);
		holder.topic.finish();
	}
}
