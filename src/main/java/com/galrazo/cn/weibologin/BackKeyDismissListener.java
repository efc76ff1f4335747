/*
 * Cancels a pending WeiBoLogin login when Back is pressed on its progress dialog, by clearing
 * loggingIn and dismissing the dialog.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	final WeiBoLogin owner;

	BackKeyDismissListener(final WeiBoLogin weiBoLogin) {
		this.owner = weiBoLogin;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// LoginResultCallback acts only while loggingIn is true, so clearing it here makes a
			// later reply be dropped.
			owner.loggingIn = false;
			if (owner.loginProgressDialog != null) {
				owner.loginProgressDialog.dismiss();
				owner.loginProgressDialog = null;
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's own Back handling still runs.
		return false;
	}
}
