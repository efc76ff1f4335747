package com.galrazo.cn.discover;

import android.view.View;

/**
 * The claim button of GetMyGift: shows the waiting dialog and sends the prize code entered on a
 * background thread (LoadWeiboRunnable), which reports through the activity's result handler.
 */
class GiftCodeClickListener implements View.OnClickListener {
	final GetMyGift activity;

	GiftCodeClickListener(GetMyGift activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.showCancellableLoadingText("\u6b63\u5728\u63d0\u4ea4\u9886\u5956\u7801\uff0c\u8bf7\u7a0d\u540e...", true);
		// The network call runs off the UI thread. The waiting dialog is shown first, so it is up
		// before any result arrives.
		new Thread(new LoadWeiboRunnable(this)).start();
	}
}
