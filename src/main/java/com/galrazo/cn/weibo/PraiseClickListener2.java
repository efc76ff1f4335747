/*
 * Click handler that sends an asynchronous request with the status id and the user's id and login
 * name. PraiseResultCallback gets the result with this listener, the row position and its view
 * holder.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

class PraiseClickListener2 implements View.OnClickListener {

	private final int position;

	private final Status status;

	final MyWeiBo.WeiboListAdapter adapter;

	private final MyWeiBo.ViewHolder holder;

	PraiseClickListener2(MyWeiBo.WeiboListAdapter adapter, Status status,
			int position, MyWeiBo.ViewHolder holder) {
		this.adapter = adapter;
		this.status = status;
		this.position = position;
		this.holder = holder;
	}

	public void onClick(View v) {
		new HttpTask().asyncRequestByLong(
				status.getId(),
				MyApp.userId,
				MyApp.loginName,
				new PraiseResultCallback(this, position, holder));
		
	}
}
