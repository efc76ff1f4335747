/*
 * On item click, broadcasts MyApp.actionSelectUser with the chosen gallery's name under "content"
 * and the list's topicGrade under "topic", then closes GetTopiList.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.ChannelUtils;

class GetTopiListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final GetTopiList holder;

	GetTopiListItemClickListener(GetTopiList holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(MyApp.actionSelectUser);
		String content = holder.galleries.getGalleries().get(position).getName();
		// For topicGrade 2, the chosen name also becomes the current channel through ChannelUtils,
		// before the broadcast is sent.
		if (holder.topicGrade == 2) {
			ChannelUtils.setCurrentChannel(content);
		}
		intent.putExtra("topic", holder.topicGrade);
		intent.putExtra("content", content);
		holder.sendBroadcast(intent);
		holder.finish();
	}
}
