/*
 * Handles taps on the hotHostsMain host list. A valid tap with MyApp.autoLoadIntegral true opens
 * PersonHome for that host. With the flag false it shows a login-required toast and opens
 * WeiBoLogin. A tap with no matching host only shows a no-data toast.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.weibo.PersonHome;
import com.galrazo.cn.weibologin.WeiBoLogin;

class HostItemClickListener implements AdapterView.OnItemClickListener
{
	final hotHostsMain activity;

	HostItemClickListener(hotHostsMain activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position must lie inside hosts. For example, with 3 hosts, position 3 fails this
		// check and takes the toast branch instead of reaching get.
		if (activity.hosts != null && activity.hosts.size() > 0 && activity.hosts.size() > position)
		{
			if (MyApp.autoLoadIntegral == true)
			{
				Intent intent = new Intent(activity, PersonHome.class);
				Bundle bundle = new Bundle();
				bundle.putInt("weibo_type", 1);
				// The Owner extra is a Notification2 copied from the host's timestamp, author,
				// content, avatar and liked flag, with 0 and 0 as its last two arguments.
				bundle.putSerializable("Owner",
						new Notification2(activity.hosts.get(position).getTimestamp(),
								activity.hosts.get(position).getAuthor(), activity.hosts.get(position).getContent(),
								activity.hosts.get(position).getAvatar(), activity.hosts.get(position).isLiked(), 0, 0));
				intent.putExtra("Bundle", bundle);
				activity.startActivity(intent);
			}
			else
			{
				Toast.makeText(activity.getApplicationContext(), "亲~查看主持人详情需要登录哟~", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(activity, WeiBoLogin.class);
				Bundle bundle = new Bundle();
				bundle.putInt("weibo_type", 1);
				intent.putExtra("Bundle", bundle);
				intent.putExtra("deterClass", hotHostsMain.class);
				activity.startActivity(intent);
				// Finishing removes hotHostsMain from the back stack, and hotHostsMain.class goes
				// to the login screen as "deterClass".
				activity.finish();
			}
		}
		else
		{
			Toast.makeText(activity, "暂无数据，请稍后重试~", Toast.LENGTH_SHORT).show();
		}
	}
}
