/*
 * When any item of its dialog is chosen, it stores the menu's playVoice in the static
 * MyApp.cacheManager. It then starts RadioVoiceHelper.downloadVoiceInList with the owning
 * activity's statuses and adapter, this row's text and extra, the row position, the retweeted flag
 * and 1.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioVoiceHelper;

class MenuSelectListener implements DialogInterface.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter.VoicePlayClickListener menu;
	private final String text;
	private final String extra;

	MenuSelectListener(
			MentionMeWeiBo.WeiboListAdapter.VoicePlayClickListener menu,
			String text2, String extra2) {
		this.menu = menu;
		this.text = text2;
		this.extra = extra2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApp.cacheManager = menu.playVoice;
		// which is ignored, so every item starts the same download.
		RadioVoiceHelper
				.downloadVoiceInList(menu.adapter.activity,
						menu.adapter.activity.statuses,
						menu.adapter.activity.adapter, text,
						extra, menu.position,
						menu.retweeted,
						1);
	}
}
