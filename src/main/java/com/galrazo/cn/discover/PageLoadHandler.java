package com.galrazo.cn.discover;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the hot posts that WeiboLoadThread fetched to the screen on the UI thread: message 1
 * with the load type (0 first, 1 refresh, 2 more) in arg1.
 */
class PageLoadHandler extends Handler {
	final hotWeiboMain owner;

	PageLoadHandler(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// A result that arrives after the screen is destroyed is dropped, so no view of a dead
		// activity is touched.
		if (msg.what == 1 && !owner.destroyed) {
			owner.onLoadFinished(msg.arg1);
		}
	}
}
