/*
 * When the user is logged in, opens the repost editor for the bound post, passing its id, type,
 * owner name and prefilled text; otherwise it shows a login prompt.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.TranspondWeiBo;

import weibo4android.Status;

class RepostClick implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter host;
	private final Status status;

	RepostClick(hotWeiboMain.WeiboListAdapter weiboListAdapter, Status status) {
		host = weiboListAdapter;
		this.status = status;
	}
	
	@Override
	public void onClick(View v) {
		
		// 需要先登录
		if (MyApp.autoLoadIntegral) {
			
			// 打开转发微博页面
			Intent intent = new Intent(host.outer, TranspondWeiBo.class);
			intent.putExtra("statusId", status.getId()+"");
			intent.putExtra("weibo_type", status.getWeibo_type());
			// channel is fixed at -1 for reposts started from this list.
			intent.putExtra("channel", -1);
			intent.putExtra("ownername", status.getOwner().getName());
			// The prefilled text is empty for an original post. For a repost it is "//@name:text",
			// using the owner's name when weibo_type is 1 and the user's screen name otherwise.
			intent.putExtra("weibo_text", 
							(status.getRetweeted_status() != null 
									? ( 
											(status.getWeibo_type() == 1) ? 
													("//@" + status.getOwner().getName() + ":" + status.getText())
										:
											("//@" + status.getUser().getScreenName() + ":" + status.getText()))
									: ""
							)	// @原微博及内容
			);
			host.outer.startActivity(intent);
			
		} else {
			host.outer.showDialog("登录才可以转发");
		}
	}
}
