/*
 * Click handler that finishes the NotifyDetail activity, closing that screen.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class NotifyDetailCloseListener implements View.OnClickListener {

	final NotifyDetail detail;

	NotifyDetailCloseListener(NotifyDetail detail) {
		this.detail = detail;
	}

	public void onClick(View v) {
		detail.finish();

	}
}
