/*
 * Tap handler in the repost screen. It opens GetTopiList with weibo_type 1 and topicgrade 1, but
 * only when MyApp.sortOrder is 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

/**
 * 转发微博中一级话题按钮监听器：打开一级话题列表
 */
class PictureClickListener implements View.OnClickListener {
	final TranspondWeiBo owner;

	PictureClickListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// MyApp.sortOrder is set from the saved loginWay0 by CoreService's TokenHandler. Any other
		// value makes the tap do nothing.
		if (MyApp.sortOrder == 1) {
			Intent intent = new Intent(owner, GetTopiList.class);
			intent.putExtra("weibo_type", 1);
			intent.putExtra("topicgrade", 1);
			owner.startActivity(intent);
		}
	}
}
