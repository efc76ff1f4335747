/*
 * Back button handler for hotTopicMain that calls onBackPressed, like the system back key.
 */
package com.galrazo.cn.discover;

import android.view.View;

class TopicBackListener implements View.OnClickListener
{
	final hotTopicMain topic;
	TopicBackListener(hotTopicMain topic)
	{
		this.topic = topic;
	}
	@Override
	public void onClick(View v)
	{
		topic.onBackPressed();
		
	}
}
