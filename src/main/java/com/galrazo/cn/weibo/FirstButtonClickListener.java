package com.galrazo.cn.weibo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * First item of the web page menu (WebViewActivity.showSharePopup): opens the current page in the
 * device's browser, then closes the menu. The other items share, reload and copy the link.
 */
class FirstButtonClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	private final ActionDialog dialog;

	FirstButtonClickListener(WebViewActivity activity, ActionDialog menuDialog) {
		this.activity = activity;
		this.dialog = menuDialog;
	}

	@Override
	public void onClick(View v) {
		// A null pageUrl opens nothing. The menu is still dismissed below.
		if (activity.pageUrl != null) {
			try {
				// startActivity throws ActivityNotFoundException when no app handles the link. The
				// toast is shown instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.pageUrl)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "没有可以打开链接的浏览器", Toast.LENGTH_SHORT).show();
			}
		}
		dialog.dismiss();
	}
}
