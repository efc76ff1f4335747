/*
 * Main-thread handler for MentionMeWeiBo load messages. msg.arg1 picks the load mode (0, 1 or 2),
 * and each mode has its own flag on the activity. If the flag is already true, the mode goes to
 * dispatchLoad. If it is false, the flag is only set to true, so that message is absorbed.
 * msg.what values 0 and 1 are handled the same way.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;

class MentionHandler extends Handler {
	final MentionMeWeiBo activity;

	MentionHandler(MentionMeWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages arriving after the activity sets destroyed are dropped.
		if (activity.destroyed) {
			return;
		}

		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 0:
				if (activity.firstLoad) {
					activity.dispatchLoad(msg.arg1);
				} else {
					activity.firstLoad = true;
				}
				break;
			case 1:
				if (activity.pendingRefresh) {
					activity.dispatchLoad(msg.arg1);
				} else {
					activity.pendingRefresh = true;
				}
				break;
			case 2:
				// Example: unless MyApp.sortOrder is 1, LoadMoreClickListener3 clears pendingLoad.
				// The first mode-2 message then only sets the flag, and a second one calls
				// dispatchLoad(2).
				if (activity.pendingLoad) {
					activity.dispatchLoad(msg.arg1);
				} else {
					activity.pendingLoad = true;
				}
				break;
			}
			break;
		case 1:
			switch (msg.arg1) {
			case 0:
				if (activity.firstLoad) {
					activity.dispatchLoad(msg.arg1);
				} else {
					activity.firstLoad = true;
				}
				break;
			case 1:
				if (activity.pendingRefresh) {
					activity.dispatchLoad(msg.arg1);
				} else {
					activity.pendingRefresh = true;
				}
				break;
			case 2:
				if (activity.pendingLoad) {
					activity.dispatchLoad(msg.arg1);
				} else {
					activity.pendingLoad = true;
				}
				break;
			}
			break;
		}
	}
}
