/*
 * Dialog click handler that makes the menu item's voice the global MyApp.cacheManager, then starts
 * RadioVoiceHelper.downloadVoiceInList for that row. It passes the activity's list and adapter,
 * mark, url, position, the retweet flag and 1.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioVoiceHelper;

class ShareMenuClickListener implements DialogInterface.OnClickListener {

	final InteractionWeiBo1.TimelineAdapter.PlayClickListener menuItem;
	private final String mark;
	private final String url;

	ShareMenuClickListener(InteractionWeiBo1.TimelineAdapter.PlayClickListener menuItem, String mark,
			String url) {
		this.menuItem = menuItem;
		this.mark = mark;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This is a shared global, so any later click from another row replaces it.
		MyApp.cacheManager = menuItem.voice;
		RadioVoiceHelper.downloadVoiceInList(menuItem.timeline.activity,
				menuItem.timeline.activity.displayStatuses, menuItem.timeline.activity.adapter,
				mark, url, menuItem.position, menuItem.isRetweeted, 1);
	}

}
