/*
 * Dialog click listener whose click takes no action of its own; it only keeps the
 * VoicePlayClickListener it was built with.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class MenuCancelListener implements DialogInterface.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter.VoicePlayClickListener menu;

	MenuCancelListener(
			MentionMeWeiBo.WeiboListAdapter.VoicePlayClickListener menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
