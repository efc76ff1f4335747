/*
 * On confirm, makes the listener's playVoice the shared MyApp.cacheManager, then asks
 * RadioVoiceHelper to download the voice for the row at the listener's position, using the two
 * given strings and the retweeted flag.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

import com.galrazo.radio.RadioVoiceHelper;

class RetweetConfirmClick implements DialogInterface.OnClickListener {
	final hotWeiboMain.WeiboListAdapter.AudioClickListener owner;
	private final String first;
	private final String second;

	RetweetConfirmClick(hotWeiboMain.WeiboListAdapter.AudioClickListener audioClickListener,
			String first, String second) {
		owner = audioClickListener;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.galrazo.radio.MyApp.cacheManager = owner.playVoice;
		// Passes the activity, its statuses list and weiboAdapter so the helper can act on the
		// listed post.
		RadioVoiceHelper.downloadVoiceInList(owner.adapter.outer, 
				owner.adapter.outer.statuses, 
				owner.adapter.outer.weiboAdapter, 
				first, second, 
				owner.position, 
				owner.retweeted,
				1
				);	
	}
}
