/*
 * Opens the share popup of the web view screen when clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener {

	final WebViewActivity activity;

	RefreshClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSharePopup();
	}
}
