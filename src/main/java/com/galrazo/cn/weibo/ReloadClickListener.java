/*
 * Reloads the current page from the action menu and then closes the menu.
 */
package com.galrazo.cn.weibo;

import android.view.View;

@SuppressWarnings("deprecation")
class ReloadClickListener implements android.view.View.OnClickListener {
	final WebViewActivity activity;
	private final ActionDialog dialog;

	ReloadClickListener(WebViewActivity activity, ActionDialog menuDialog) {
		this.activity = activity;
		this.dialog = menuDialog;
	}

	@Override
	public void onClick(View v) {
		// The reload is started before the menu is dismissed.
		activity.webView.reload();
		dialog.dismiss();
	}
}
