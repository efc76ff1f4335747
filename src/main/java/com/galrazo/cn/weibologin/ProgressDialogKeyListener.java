/*
 * Lets Back cancel a SINA login in progress: on Back key-down it clears WeiBoLogin.loggingIn and
 * dismisses the progress dialog, so LoginResultHandler ignores the late reply.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

	final SinaAuthListener outer;

	ProgressDialogKeyListener(
			SinaAuthListener listener) {
		outer = listener;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			outer.outer.loggingIn = false;
			if (outer.outer.loginProgressDialog != null) {
				outer.outer.loginProgressDialog.dismiss();
				outer.outer.loginProgressDialog = null;
			}
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}
}
