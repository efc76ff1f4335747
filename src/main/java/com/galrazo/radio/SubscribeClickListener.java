/*
 * Opens the MySubscribe reservation list from the more-settings page, with no login check first.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

/**
 *我的更多页点击我的预约时的监听事件
 */
class SubscribeClickListener implements View.OnClickListener{
	final MoreSetting activity;

	SubscribeClickListener(MoreSetting setting) {
		activity = setting;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(activity,MySubscribe.class);
		activity.startActivity(intent);
	}
}
