/*
 * Handles key presses on the login progress dialog. A Back key-down clears the activity's
 * loggingIn flag, then dismisses the dialog and drops the reference to it.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
	final QqAuthListener parentListener;

	CancelOnBackKeyListener(QqAuthListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			parentListener.activity.loggingIn = false;
			if (parentListener.activity.loginProgressDialog != null) {
				parentListener.activity.loginProgressDialog.dismiss();
				parentListener.activity.loginProgressDialog = null;
			}
		}
		// Returning false leaves the key event unconsumed, so it still goes on to any further
		// handling.
		return false;
	}
}
