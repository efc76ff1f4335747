/*
 * Click handler for a timeline row's comment button. When MyApp.autoLoadIntegral is set, it opens
 * WeiBoInterface with the status, its position, weiboPage 1 and scrolltocomment true. Otherwise it
 * asks the adapter's activity to show a message that login is needed to comment.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

/**
 * 评论按钮监听器
 * 
 */
class CommentClickListener implements View.OnClickListener {
	private final int position;// 微博位置
	final InteractionWeiBo1.TimelineAdapter holder;// 持有者
	private final Status status;// 微博

	/**
	 * @param status
	 *            微博对象
	 * @param holder
	 *            持有者
	 */
	CommentClickListener(InteractionWeiBo1.TimelineAdapter holder, Status status,
			int position) {
		this.holder = holder;
		this.status = status;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The flag is read at click time, not when the listener is built, so a change after the
		// row is bound still applies.
		if (MyApp.autoLoadIntegral) {
			Intent intent = new Intent(holder.activity, WeiBoInterface.class);
			Bundle bundle = new Bundle();
			// The status is wrapped in a Bundle stored under "bundle", so the receiver must unwrap
			// two levels to reach "WeiBo".
			bundle.putSerializable("WeiBo", status);
			intent.putExtra("bundle", bundle);
			intent.putExtra("position", position);
			intent.putExtra("weiboPage", 1);
			intent.putExtra("scrolltocomment", true);
			holder.activity.startActivity(intent);
		} else {
			holder.activity.showMessageDialog("登录才可以评论");
		}
	}

}
