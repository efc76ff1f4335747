/*
 * Click handler that opens WebViewActivity on top of the detail screen, with the detail's link as
 * the "url" extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

class NotifyUrlListener implements View.OnClickListener {

	final NotifyDetail detail;

	NotifyUrlListener(NotifyDetail detail) {
		this.detail = detail;
	}

	public void onClick(View v) {
		Intent i = new Intent(detail, WebViewActivity.class);
		i.putExtra("url", detail.link);
		detail.startActivity(i);
	}
}
