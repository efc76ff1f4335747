/*
 * Triggers WeiBoLogin.doLogin() when the keyboard's Done action fires, matching the login button.
 */
package com.galrazo.cn.weibologin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final WeiBoLogin outer;

	LoginEditorActionListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			outer.doLogin();
		}
		// False is returned even after logging in, so the TextView still applies its default
		// action handling.
		return false;
	}
}
