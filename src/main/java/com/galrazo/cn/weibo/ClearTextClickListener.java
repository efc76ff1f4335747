/*
 * Neutral dialog button handler that empties the edit page's text field. It reaches the page
 * through the listener that showed the dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class ClearTextClickListener implements DialogInterface.OnClickListener {
	final ShowClearDialogListener listener;

	ClearTextClickListener(ShowClearDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.page.editText.setText("");
	}
}
