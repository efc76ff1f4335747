/*
 * Asks for a larger topic page when the list footer is clicked.
 */
package com.galrazo.cn.discover;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

class TopicLoadMoreListener implements View.OnClickListener
{
	final hotTopicMain topic;
	TopicLoadMoreListener(hotTopicMain topic)
	{
		this.topic = topic;
	}
	@Override
	public void onClick(View arg0)
	{
		if (topic.hasMore == 0)
		{
			Toast.makeText(topic, R.string.noMoreData, Toast.LENGTH_LONG).show();
			return;
		}
		else if (topic.topics != null)
		{
			// The footer spinner acts as a busy flag, since TopicLoadHandler hides it when a fetch
			// ends. Loading also stops at 200 topics.
			if (topic.footerProgress.getVisibility() == View.GONE && topic.topics.size() < 200)
			{
				topic.footerProgress.setVisibility(View.VISIBLE);
				// The page size grows by 10 per click, for example 10 to 20.
				topic.pageSize += 10;
				topic.new FetchTopicsThread().start();
			}
			else
			{
				Toast.makeText(topic, R.string.noMoreData, Toast.LENGTH_LONG).show();
			}
		}
	}
}
