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
			try {
				// Sleeps on the handler's thread, blocking it for one second.
				Thread.sleep(1000L);
				activity.progressDialog.dismiss();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 1) {
			activity.updateLevelIcon();
		}
		super.handleMessage(msg);
	}
}
