/*
 * Closes the web view activity when clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener5 implements OnClickListener {

	final WebViewActivity activity;

	FinishClickListener5(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
