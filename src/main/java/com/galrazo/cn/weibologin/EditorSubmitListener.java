/*
 * Submits the WeiBoBind form when the soft keyboard's Done action fires.
 */
package com.galrazo.cn.weibologin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorSubmitListener implements TextView.OnEditorActionListener {
	final WeiBoBind owner;

	EditorSubmitListener(final WeiBoBind weiBoBind) {
		this.owner = weiBoBind;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			owner.onBindClick();
		}
		// Returns false even after handling, so the editor's default Done behaviour still runs.
		return false;
	}
}
