/*
 * Opens InteractionWeiBo1 for the topic at the position fixed when the adapter built this
 * listener. It passes the topic title as "name" and type 1.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrazo.cn.weibo.InteractionWeiBo1;

class TopicCommentListener implements View.OnClickListener
{
	final hotTopicMain.TopicAdapter adapter;
	private final int position;

	TopicCommentListener(hotTopicMain.TopicAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		// With a null or empty topic list, the click only shows a no-data toast.
		if (adapter.owner.topics != null && adapter.owner.topics.size() > 0)
		{
			Intent intent = new Intent();
			intent.setClass(adapter.owner, InteractionWeiBo1.class);
			intent.putExtra("name", adapter.owner.topics.get(position).getTitle());
			intent.putExtra("type", 1);
			adapter.owner.startActivity(intent);
		}
		else
		{
			Toast.makeText(adapter.owner, "暂无数据，请稍后重试~", Toast.LENGTH_SHORT).show();
		}
	}
}
