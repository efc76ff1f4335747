/*
 * When the user is logged in, sends a like for the bound post, passing its id, the user id and the
 * login name to HttpTask. PraiseCallback handles the reply with the same row position and view
 * holder.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.HttpTask;

import weibo4android.Status;

class PraiseClick implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter host;
	private final Status status;
	private final int position;
	private final hotWeiboMain.ViewHolder holder;

	PraiseClick(hotWeiboMain.WeiboListAdapter owner, Status status, int position, hotWeiboMain.ViewHolder holder) {
		host = owner;
		this.status = status;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		
		// 需要先登录
		if (MyApp.autoLoadIntegral) {
			// 调用接口点赞
			new HttpTask().asyncRequestByLong(status.getId(), MyApp.userId, MyApp.loginName, 
						new PraiseCallback(this, position, holder));
			
			
		} else {
			// When the user is not logged in, only this prompt appears and no request is sent.
			host.outer.showDialog("登录才可以赞");
		}
		
	}
}
