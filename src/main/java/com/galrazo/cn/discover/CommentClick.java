/*
 * When the user is logged in, opens the post detail screen with the tapped Status serialized under
 * "WeiBo", its list position and page 1. When the user is not logged in, it shows a login prompt
 * instead.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.WeiBoInterface;

import weibo4android.Status;

class CommentClick implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter host;
	private final Status status;
	private final int position;

	CommentClick(hotWeiboMain.WeiboListAdapter weiboListAdapter, Status status, int position) {
		host = weiboListAdapter;
		this.status = status;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		
		// 需要先登录
		if (MyApp.autoLoadIntegral) {
			Intent intent = new Intent(host.outer, WeiBoInterface.class);
			Bundle bundleData = new Bundle();
			bundleData.putSerializable("WeiBo", status);
			intent.putExtra("bundle", bundleData);
			
			int startPosition = position;
			intent.putExtra("position", startPosition);
			intent.putExtra("weiboPage", 1);
			// The extra scrolltocomment=true is what sets this apart from the plain open-post
			// click.
			intent.putExtra("scrolltocomment", true);
			
			host.outer.startActivity(intent);
			
		} else {
			host.outer.showDialog("登录才可以评论");
		}
	}
}
