/*
 * On click, sends a like request for the bound status id with MyApp.userId and MyApp.loginName
 * through a new HttpTask. The reply goes to a PraiseResultCallback built from this listener, the
 * row position and its view holder.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

class PraiseWeiboListener implements View.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final Status status;
	private final int position;
	private final MentionMeWeiBo.ViewHolder viewHolder;

	PraiseWeiboListener(MentionMeWeiBo.WeiboListAdapter adapter,
			Status status, int position, MentionMeWeiBo.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.status = status;
		this.position = position;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// Each click creates a fresh task, so each tap sends its own request; a repeated like is
		// left to the server's "exists" reply.
		HttpTask thread = new HttpTask();
		thread.asyncRequestByLong(status.getId(), MyApp.userId,
				MyApp.loginName, new PraiseResultCallback(this, position,
						viewHolder));
	}
}
