/*
 * Opens GetTopiList from PublishComment with weibo_type 1 and topicgrade 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

class TopicGradeClickListener implements View.OnClickListener {
	
	final PublishComment activity;
	
	TopicGradeClickListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		// When MyApp.sortOrder is anything other than 1, the click does nothing.
		if (MyApp.sortOrder == 1) {
			final Intent intent = new Intent(activity, GetTopiList.class);
			intent.putExtra("weibo_type", 1);
			intent.putExtra("topicgrade", 1);
			activity.startActivity(intent);
		}
	}
}
