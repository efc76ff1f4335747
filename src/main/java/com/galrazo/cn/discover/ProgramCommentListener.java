/*
 * Opens InteractionWeiBo1 for the program at the position fixed when the adapter created this
 * listener.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrazo.cn.commons.ChannelUtils;
import com.galrazo.cn.weibo.InteractionWeiBo1;

class ProgramCommentListener implements View.OnClickListener
{
	final hotProgramMain.ProgramAdapter adapter;
	private final int position;

	ProgramCommentListener(hotProgramMain.ProgramAdapter programAdapter, int position)
	{
		this.adapter = programAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		// A null or empty program list shows a no-data toast instead of opening the screen.
		if (adapter.owner.programs != null && adapter.owner.programs.size() > 0)
		{
			Intent intent = new Intent();
			intent.setClass(adapter.owner, InteractionWeiBo1.class);
			intent.putExtra("name", adapter.owner.programs.get(position).getTitle());
			// The program title is also recorded as the current channel through ChannelUtils, in
			// addition to being sent as "name".
			ChannelUtils.setCurrentChannel(adapter.owner.programs.get(position).getTitle());
			intent.putExtra("tag", 1);
			// The extras are tag 1 and type 2. TopicCommentListener opens the same screen with
			// type 1.
			intent.putExtra("type", 2);
			adapter.owner.startActivity(intent);
		}
		else
		{
			Toast.makeText(adapter.owner, "暂无数据，请稍后重试~", Toast.LENGTH_SHORT).show();
		}

	}
}
