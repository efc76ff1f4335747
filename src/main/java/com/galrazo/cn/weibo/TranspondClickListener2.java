/*
 * Opens TranspondWeiBo for a status, passing its id as a string, its weibo type, channel -1 and
 * the owner's title.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import weibo4android.Status;

class TranspondClickListener2 implements View.OnClickListener {

	private final Status status;

	final MyWeiBo.WeiboListAdapter adapter;

	TranspondClickListener2(MyWeiBo.WeiboListAdapter adapter, Status status) {
		this.adapter = adapter;
		this.status = status;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, TranspondWeiBo.class);
		intent.putExtra("statusId", status.getId() + "");
		intent.putExtra("weibo_type", status.getWeibo_type());
		intent.putExtra("channel", -1);
		intent.putExtra("ownername", status.getOwner().getTitle());
		// Text is prefilled only for a retweet, as "//@name:text". The name is the owner's title
		// for weibo type 1 and the user's screen name otherwise, so name A with text "hi" gives
		// "//@A:hi". A non-retweet gets "".
		intent.putExtra(
				"weibo_text",
				(status.getRetweeted_status() != null) ? (status
						.getWeibo_type() == 1 ? "//@"
						+ status.getOwner().getTitle() + ":" + status.getText()
						: "//@" + status.getUser().getScreenName() + ":"
								+ status.getText()) : "");
		adapter.activity.startActivity(intent);
	}
}
