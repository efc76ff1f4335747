/*
 * Opens GetTopiList from PublishComment with topicgrade 2 and no weibo_type extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

class TopicListClickListener implements View.OnClickListener {
	
	final PublishComment activity;
	
	TopicListClickListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(activity, GetTopiList.class);
		intent.putExtra("topicgrade", 2);
		activity.startActivity(intent);
	}
}
