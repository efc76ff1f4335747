/*
 * Dialog button handler that, when pressed, starts a voice download for one weibo list item. It
 * takes the position and retweet state from the parent listener, and the forward text and id given
 * at construction.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioVoiceHelper;

class ConfirmForwardListener implements DialogInterface.OnClickListener {

	final MyWeiBo.WeiboListAdapter.PlayClickListener parent;

	private final String forwardText;

	private final String forwardId;

	ConfirmForwardListener(MyWeiBo.WeiboListAdapter.PlayClickListener parent,
			String forwardText, String forwardId) {
		this.parent = parent;
		this.forwardText = forwardText;
		this.forwardId = forwardId;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The voice is stored globally before the download starts.
		MyApp.cacheManager = parent.voice;
		// The parent adapter's activity serves as the context, and its weiboList and listAdapter
		// are handed over with the row position.
		RadioVoiceHelper.downloadVoiceInList(parent.adapter.activity,
				parent.adapter.activity.weiboList, parent.adapter.activity.listAdapter,
				forwardText, forwardId, parent.position, parent.retweeted,
				1);
	}
}
