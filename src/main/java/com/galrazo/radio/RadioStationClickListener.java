/*
 * Opens the Setting screen with RadioStation as the deterClass extra. Unlike the login-gated
 * entries on this page, it checks nothing first.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

/**
 *点击电台设置时的响应监听
 */
class RadioStationClickListener implements View.OnClickListener{
	final MoreSetting activity;

	RadioStationClickListener(MoreSetting setting) {
		activity = setting;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(activity,Setting.class);
		intent.putExtra("deterClass", RadioStation.class);
		activity.startActivity(intent);
	}
}
