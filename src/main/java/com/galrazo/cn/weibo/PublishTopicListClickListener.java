/*
 * Opens GetTopiList from PublishWeiBo with topicgrade 2, the same extra that PublishComment's
 * topic-list button sends.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

class PublishTopicListClickListener implements View.OnClickListener {
	
	final PublishWeiBo activity;
	
	PublishTopicListClickListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(activity, GetTopiList.class);
		intent.putExtra("topicgrade", 2);
		activity.startActivity(intent);
	}
}
