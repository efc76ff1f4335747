/*
 * Opens the AboutVersion activity from the settings screen on each click, with no extras and no
 * checks.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.weibo.AboutVersion;

class SettingAboutClickListener implements android.view.View.OnClickListener {


	SettingAboutClickListener(Setting setting) {
		this.setting = setting;
	}

	public void onClick(View view) {
		Intent it = new Intent(setting, AboutVersion.class);
		setting.startActivity(it);
	}
	

	final Setting setting;
}
