/*
 * Likes one topic of the owner screen's topics list, picked by position. onClick either sends an
 * async like request with the topic's book id and the user's id and login name, or sends the user
 * to log in. The reply comes back through onResult on this same listener.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 * Sends a like for one hot topic and shows its outcome, or sends the user to log in first (as
 * ProgramLikeListener does for the hot programmes).
 */
class TopicLikeClickListener implements View.OnClickListener, HttpTask.ResultCallback {
	final hotTopicMain.TopicAdapter adapter;
	private final int position;

	TopicLikeClickListener(hotTopicMain.TopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The request is sent only when MyApp.autoLoadIntegral is true.
		if (MyApp.autoLoadIntegral) {
			new HttpTask().asyncRequestByLong(adapter.owner.topics.get(position).getBookId(), MyApp.userId,
					MyApp.loginName, this);
		} else {
			Toast.makeText(adapter.owner.getApplicationContext(), "亲~点赞需要登录哟~", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(adapter.owner, WeiBoLogin.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibo_type", 1);
			intent.putExtra("Bundle", bundle);
			intent.putExtra("deterClass", hotTopicMain.class);
			adapter.owner.startActivity(intent);
			// Finishing removes the topic screen from the back stack under the login screen.
			adapter.owner.finish();
		}
	}

	@Override
	public void onResult(Object result) {
		// A null, empty or "failed" reply counts as failure, and "exists" means an earlier like.
		// Any other reply is a success.
		if (result == null || result.equals("") || result.equals("failed")) {
			Toast.makeText(adapter.owner, "失败了，再赞一次吧！", Toast.LENGTH_SHORT).show();
		} else if (result.equals("exists")) {
			Toast.makeText(adapter.owner, "您已经赞过啦~", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(adapter.owner, "赞 + 1", Toast.LENGTH_SHORT).show();
			// On success the topic's total reads go up by one, so 7 becomes 8.
			adapter.owner.topics.get(position).setTotalReads(adapter.owner.topics.get(position).getTotalReads() + 1);
		}
	}
}
