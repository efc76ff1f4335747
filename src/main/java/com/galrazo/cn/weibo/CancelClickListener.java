/*
 * Dialog button handler whose click does nothing, so pressing it just lets the alert dialog
 * dismiss itself.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ShowClearDialogListener listener;

	CancelClickListener(ShowClearDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
