/*
 * Parses a user detail reply, makes it the app-wide MyApp.currentStation and persists its fields
 * to the private AppConfig preferences; a null parse result leaves both untouched.
 */
package com.galrazo.cn.weibologin;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.Settings2;
import com.galrazo.cn.model.UserDetailParser;
import com.galrazo.cn.weibo.HttpTask;

class UserInfoSaver implements HttpTask.HttpCallback {

	final WeiBoLogin outer;

	UserInfoSaver(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onResult(Object result) {
		String userDetail = (String) result;
		Settings2 userInfo = (Settings2) UserDetailParser.parseUserDetail(userDetail);
		if (userInfo != null) {
			MyApp.currentStation = userInfo;
			SharedPreferences userCfg = outer.getSharedPreferences(
					"AppConfig",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor userCfgEditor = userCfg
					.edit();
			// Key mapping: username from getUrl, avatar_url from getIcon, description from
			// getCover, name from getTitle and gender from getTag.
			userCfgEditor.putString("username",
					MyApp.currentStation.getUrl());
			userCfgEditor.putString("avatar_url",
					MyApp.currentStation.getIcon());
			userCfgEditor.putString("description",
					MyApp.currentStation.getCover());
			userCfgEditor.putString("name",
					MyApp.currentStation.getTitle());
			userCfgEditor.putString("gender",
					MyApp.currentStation.getTag());
			// commit writes the preferences synchronously on the calling thread.
			userCfgEditor.commit();
		}
	}
}
