/*
 * Copies the current page URL to the clipboard from the action menu, confirms with a short toast
 * and closes the menu.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

@SuppressWarnings("deprecation")
class CopyLinkClickListener implements android.view.View.OnClickListener {
	final WebViewActivity activity;
	private final ActionDialog dialog;

	CopyLinkClickListener(WebViewActivity activity, ActionDialog menuDialog) {
		this.activity = activity;
		this.dialog = menuDialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// This is the older android.text ClipboardManager; the newer android.content one extends
		// it, so the cast holds on both old and new platform levels.
		ClipboardManager clipboardManager = (ClipboardManager) activity
				.getSystemService(Activity.CLIPBOARD_SERVICE);
		clipboardManager.setText(activity.pageUrl);
		Toast.makeText(activity, "链接复制成功", Toast.LENGTH_SHORT).show();
		// The menu is dismissed only after the copy and the toast have been done.
		dialog.dismiss();
	}
}
