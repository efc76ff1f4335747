/*
 * Handles the back button of the web view screen.
 */
package com.galrazo.cn.weibo;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {

	final WebViewActivity activity;

	BackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Steps back through the page history while there is any, and closes the activity only
		// when there is none.
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
