/*
 * Switches PublishComment between the soft keyboard and its emoji grid. When the grid is visible
 * (0), the keyboard is shown for commentInput and the grid is hidden (8); otherwise the keyboard
 * is hidden and the grid is shown.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ToggleInputPanelListener implements View.OnClickListener {
	
	final PublishComment activity;
	
	ToggleInputPanelListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		if (activity.emojiGrid.getVisibility() == 0) {
			((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(activity.commentInput, 0);
			activity.emojiGrid.setVisibility(8);
		} else {
			((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
			// Hiding the keyboard uses the focused view's window token, so a view must have focus
			// when this branch runs.
			activity.emojiGrid.setVisibility(0);
		}
	}
}
