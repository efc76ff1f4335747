/*
 * Forward-button handler. When MyApp.autoLoadIntegral is set, it opens TranspondWeiBo with the
 * status id as a string, the weibo type, channel -1, the owner name and a prefilled weibo_text.
 * Otherwise it shows a message that login is needed to forward.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

import weibo4android.Status;

/**
 * 转发按钮监听器
 * 
 */
class TranspondClickListener implements View.OnClickListener {

	private final Status status;
	final InteractionWeiBo1.TimelineAdapter holder;

	/**
	 * @param holder
	 *            持有者
	 * @param status
	 *            微博对象
	 */
	TranspondClickListener(InteractionWeiBo1.TimelineAdapter holder, Status status) {
		this.holder = holder;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		if (MyApp.autoLoadIntegral) {
			Intent i = new Intent(holder.activity, TranspondWeiBo.class);
			// Appending "" turns the id into its string form.
			i.putExtra("statusId", status.getId() + "");
			i.putExtra("weibo_type", status.getWeibo_type());
			i.putExtra("channel", -1);
			// getOwner() must be non-null for every type, even though the text below uses
			// getUser() for non-type-1 statuses.
			i.putExtra("ownername", status.getOwner().getName());
			// Text stays empty for non-retweets. For retweets it becomes "//@" + name + ":" +
			// text, e.g. name A and text hi give //@A:hi.
			String weiboText = "";
			if (status.getRetweeted_status() != null) {
				if (status.getWeibo_type() == 1) {
					weiboText = "//@" + status.getOwner().getName() + ":"
							+ status.getText();
				} else {
					weiboText = "//@" + status.getUser().getScreenName() + ":"
							+ status.getText();
				}
				i.putExtra("weibo_text", weiboText);
			} else {
				i.putExtra("weibo_text", weiboText);
			}
			holder.activity.startActivity(i);
		} else {
			holder.activity.showMessageDialog("登录才可以转发");
		}
	}

}
