/*
 * Parses the user-detail reply with UserDetailParser and, when that yields a Settings2, stores it
 * as MyApp.currentStation and copies five of its fields into the AppConfig preferences.
 */
package com.galrazo.cn.weibologin;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.Settings2;
import com.galrazo.cn.model.UserDetailParser;
import com.galrazo.cn.weibo.HttpTask;

class UserInfoCallback implements HttpTask.HttpCallback {
	final EmailValidator owner;

	UserInfoCallback(final EmailValidator emailValidator) {
		this.owner = emailValidator;
	}

	@Override
	public void onResult(Object result) {
		Settings2 setting = (Settings2) UserDetailParser
				.parseUserDetail((String) result);
		if (setting != null) {
			MyApp.currentStation = setting;
			SharedPreferences sp = owner.context.getSharedPreferences(
					"AppConfig", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Getters map to different keys: url to username, icon to avatar_url, cover to
			// description, title to name, tag to gender.
			editor.putString("username", MyApp.currentStation.getUrl());
			editor.putString("avatar_url", MyApp.currentStation.getIcon());
			editor.putString("description", MyApp.currentStation.getCover());
			editor.putString("name", MyApp.currentStation.getTitle());
			editor.putString("gender", MyApp.currentStation.getTag());

			editor.commit();
		}
		// Cleared even when parsing yields null, so a failed reply still ends the busy state.
		owner.busy = false;
	}
}
