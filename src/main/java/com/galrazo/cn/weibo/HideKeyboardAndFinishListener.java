/*
 * Dialog button that hides the soft keyboard, then closes PublishComment after a 300 ms delay on a
 * new thread.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardAndFinishListener implements DialogInterface.OnClickListener {
	
	final PublishComment activity;
	
	HideKeyboardAndFinishListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// With no focused view there is no window token to hide the keyboard from, so that step is
		// skipped. Flag 2 is HIDE_NOT_ALWAYS.
		if (activity.getCurrentFocus() != null) {
			((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
		}
		new Thread(new FinishDelayRunnable(this)).start();
	}
}
