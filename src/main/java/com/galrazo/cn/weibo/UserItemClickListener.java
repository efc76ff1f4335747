/*
 * On a list tap, broadcasts the chosen user's title under actionSelectUser and closes the page.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrazo.radio.MyApp;

class UserItemClickListener
			implements AdapterView.OnItemClickListener
{

	final AttentionUserPage.LoadTask task;

	UserItemClickListener(AttentionUserPage.LoadTask task)
	{
		this.task = task;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(MyApp.actionSelectUser);
		// The position is used directly as the index into the page's users list.
		intent.putExtra("content", task.page.users.get(position).getTitle());
		task.page.sendBroadcast(intent);
		task.page.finish();
	}
}
