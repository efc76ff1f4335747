/*
 * Opens TranspondWeiBo to forward a PersonHome status. It passes the id, type, owner name, a
 * channel of -1 and a starting text built from the status.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import weibo4android.Status;

class TranspondClickListener3 implements View.OnClickListener {
	
	final PersonHome.StatusAdapter adapter;
	private final Status status;
	
	TranspondClickListener3(final PersonHome.StatusAdapter statusAdapter, final Status status) {
		adapter = statusAdapter;
		this.status = status;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(adapter.personHome, TranspondWeiBo.class);
		// The id is passed as a String, not as a long.
		intent.putExtra("statusId", new StringBuilder(String.valueOf(status.getId())).toString());
		intent.putExtra("weibo_type", status.getWeibo_type());
		intent.putExtra("channel", -1);
		intent.putExtra("ownername", status.getOwner().getScreenName());
		// With a retweeted status, the text is //@name: followed by this status's text, where name
		// is the owner's for weibo_type 1 and the user's otherwise; without a retweet it is empty.
		// For example, name abc and text hi give //@abc:hi.
		intent.putExtra("weibo_text", (status.getRetweeted_status() != null) ? ((status.getWeibo_type() == 1) ? 
				("//@" + status.getOwner().getScreenName() + ":" + status.getText()) : ("//@" + status.getUser().getScreenName() + ":" + status.getText())) : "");
		adapter.personHome.startActivity(intent);
	}
}
