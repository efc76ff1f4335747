/*
 * Click handler that asks the AboutVersion activity to check for an update.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class VersionClickListener implements View.OnClickListener {
	final AboutVersion activity;

	VersionClickListener(AboutVersion aboutVersion) {
		activity = aboutVersion;
	}

	@Override
	public void onClick(View v) {
		activity.checkUpdate();
	}
}
