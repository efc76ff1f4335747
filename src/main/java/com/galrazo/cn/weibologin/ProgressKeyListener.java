/*
 * Back-key handler for the third-party login progress dialog; it reaches WeiBoLogin through
 * ThirdPartyAuthListener.owner, clears loggingIn, dismisses the dialog and returns false so Back
 * is not consumed.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {
	final ThirdPartyAuthListener owner;

	ProgressKeyListener(final ThirdPartyAuthListener thirdPartyAuthListener) {
		this.owner = thirdPartyAuthListener;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			owner.owner.loggingIn = false;
			if (owner.owner.loginProgressDialog != null) {
				owner.owner.loginProgressDialog.dismiss();
				owner.owner.loginProgressDialog = null;
			}
		}
		return false;
	}
}
