/*
 * Switches PublishWeiBo between the soft keyboard and its emoticon grid. When the grid is visible
 * (0), the keyboard is shown for contentEdit and the grid is hidden (8); otherwise the keyboard is
 * hidden and the grid is shown.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PublishTogglePanelListener implements View.OnClickListener {
	
	final PublishWeiBo activity;
	
	PublishTogglePanelListener(final PublishWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.emoticonGrid.getVisibility() == 0) {
			((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(activity.contentEdit, 0);
			activity.emoticonGrid.setVisibility(8);
		} else {
			((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
			// Hiding the keyboard uses the focused view's window token, so a view must have focus
			// when this branch runs.
			activity.emoticonGrid.setVisibility(0);
		}
	}
}
