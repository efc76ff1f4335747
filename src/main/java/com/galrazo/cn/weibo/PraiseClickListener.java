/*
 * Like-button handler for a timeline row. When MyApp.autoLoadIntegral is set, it sends an
 * asynchronous request through HttpTask keyed by the status id, MyApp.userId and MyApp.loginName.
 * A PraiseResultListener for this row handles the reply. Otherwise it shows a message that login
 * is needed to like.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

class PraiseClickListener implements View.OnClickListener {
	private final Status status;// 微博
	final InteractionWeiBo1.TimelineAdapter holder;
	private final int position;// 微博位置
	private final InteractionWeiBo1.ViewHolder viewHolder;

	/**
	 * @param holder
	 *            持有者
	 * @param status
	 *            微博对象
	 * @param position
	 *            微博位置
	 * @param viewHolder
	 *            持有者
	 */
	PraiseClickListener(InteractionWeiBo1.TimelineAdapter holder, Status status, int position,
			InteractionWeiBo1.ViewHolder viewHolder) {
		this.holder = holder;
		this.status = status;
		this.position = position;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		if (MyApp.autoLoadIntegral) {
			// A new HttpTask is made per click, so repeated taps send separate requests; a repeat
			// is reported back through the "exists" reply.
			new HttpTask().asyncRequestByLong(status.getId(), MyApp.userId,
					MyApp.loginName,
					new PraiseResultListener(this, position, viewHolder));
		} else {
			holder.activity.showMessageDialog("登录才可以赞");
		}
	}

}
