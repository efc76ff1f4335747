/*
 * Shares the current content from the action menu and then closes the menu.
 */
package com.galrazo.cn.weibo;

import android.view.View;

@SuppressWarnings("deprecation")
class MenuDismissListener implements android.view.View.OnClickListener {
	final WebViewActivity activity;
	private final ActionDialog dialog;

	MenuDismissListener(WebViewActivity activity, ActionDialog menuDialog) {
		this.activity = activity;
		this.dialog = menuDialog;
	}

	@Override
	public void onClick(View v) {
			// Sharing is started before the dismiss call, so the menu is still open while
			// shareContent runs.
			activity.shareContent();
		dialog.dismiss();
	}
}
