/*
 * Opens TranspondWeiBo to repost the bound status, sending its id as a string, its weibo_type, the
 * owner's name, channel -1 and a prefilled text.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import weibo4android.Status;

class TranspondWeiboListener implements View.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final Status status;

	TranspondWeiboListener(MentionMeWeiBo.WeiboListAdapter adapter,
			Status status) {
		this.adapter = adapter;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				TranspondWeiBo.class);
		intent.putExtra("statusId", status.getId() + "");
		intent.putExtra("weibo_type", status.getWeibo_type());
		intent.putExtra("channel", -1);
		// getOwner() is used unguarded here, so the status must have an owner, even when the text
		// below takes the user's screen name.
		intent.putExtra("ownername", status.getOwner().getName());
		// Only a status that is itself a retweet gets prefilled text: "//@" + name + ":" + its
		// text, where name is the owner's when weibo_type is 1 and the user's screen name
		// otherwise. Example: type 1, owner "abc", text "hi" gives "//@abc:hi"; a non-retweet gets
		// "".
		intent.putExtra(
				"weibo_text",
				status.getRetweeted_status() != null ? status
						.getWeibo_type() == 1 ? "//@"
						+ status.getOwner().getName() + ":" + status.getText()
						: "//@" + status.getUser().getScreenName() + ":"
								+ status.getText() : "");
		adapter.activity.startActivity(intent);
	}
}
