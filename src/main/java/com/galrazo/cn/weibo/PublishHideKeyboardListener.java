/*
 * Dialog button that hides the soft keyboard, then closes PublishWeiBo after a 300 ms delay on a
 * new thread.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class PublishHideKeyboardListener implements DialogInterface.OnClickListener {
	
	final PublishWeiBo activity;
	
	PublishHideKeyboardListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// With no focused view there is no window token, so hiding is skipped. Flag 2 is
		// HIDE_NOT_ALWAYS.
		if (activity.getCurrentFocus() != null) {
			((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
		}
		new Thread(new PublishDelayFinishRunnable(this)).start();
	}
}
