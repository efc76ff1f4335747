/*
 * Passes each click on the repost page's button straight to the page's submit(); the listener
 * keeps no state.
 */
package com.galrazo.cn.weibo;

import android.view.View;

/**
 * 转发微博中返回按钮监听器：有未发送的内容时先询问再退出
 */
class LocationClickListener implements View.OnClickListener {
	final TranspondWeiBo owner;

	LocationClickListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
