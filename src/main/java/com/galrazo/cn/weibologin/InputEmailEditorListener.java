/*
 * Submits the InputEmail form through onSendClick() when the keyboard's Done action fires.
 */
package com.galrazo.cn.weibologin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputEmailEditorListener implements TextView.OnEditorActionListener {

	final InputEmail outer;

	InputEmailEditorListener(InputEmail inputEmail) {
		outer = inputEmail;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			outer.onSendClick();
		}
		// Returning false leaves the action unconsumed, so the TextView still applies its own
		// default handling.
		return false;
	}
}
