/*
 * Opens AttentionUserPage from the PublishComment screen with the extra weibo_type set to 1. The
 * check on MyApp.sortOrder builds the same intent in both branches, so any value of sortOrder
 * leads to the same screen.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

class AttentionUserClickListener implements View.OnClickListener {
	
	final PublishComment activity;
	
	AttentionUserClickListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		if (MyApp.sortOrder == 1) {
			final Intent intent = new Intent(activity, AttentionUserPage.class);
			intent.putExtra("weibo_type", 1);
			activity.startActivity(intent);
			return;
		}
		final Intent intent = new Intent(activity, AttentionUserPage.class);
		intent.putExtra("weibo_type", 1);
		activity.startActivity(intent);
	}
}
