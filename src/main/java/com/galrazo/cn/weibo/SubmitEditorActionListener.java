/*
 * Keyboard action handler that submits the edit page when the Done action is pressed.
 */
package com.galrazo.cn.weibo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
	final EditPage page;

	SubmitEditorActionListener(EditPage page) {
		this.page = page;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			page.submit();
		}
		// Returning false leaves the event unconsumed, so the default Done handling still runs.
		return false;
	}
}
