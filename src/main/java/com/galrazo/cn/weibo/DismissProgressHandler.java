package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 dismisses the progress dialog, message 1 refreshes the level icon.
 */
class DismissProgressHandler extends Handler {
	
	final PublishWeiBo activity;
	
	DismissProgressHandler(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		if (msg.what == 0) {
			// Sent one second late (VoiceRecordTouchListener), so the main thread never waits here.
			activity.progressDialog.dismiss();
		} else if (msg.what == 1) {
			activity.updateLevelIcon();
		}
		super.handleMessage(msg);
	}
}
