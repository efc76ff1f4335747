/*
 * Plays channel 0 through DialogActivity.playChannel and sets MyApp.playStatus to 0. It then opens
 * NewRadioMain and finishes the dialog activity.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

// 在线点击按钮事件监听
class OpenRadioClickListener implements View.OnClickListener {
	final DialogActivity activity;

	OpenRadioClickListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playChannel(0);
		MyApp.playStatus = 0;
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(activity, NewRadioMain.class);
		activity.startActivity(notificationIntent);
		activity.finish();
	}
}
