/*
 * Tap handler that empties SearchMain's search input. Nothing else on the screen is reset.
 */
package com.galrazo.radio;

import android.view.View;

/**
 * Clears the keyword typed in.
 */
class ClearClickListener implements View.OnClickListener {
	final SearchMain activity;

	ClearClickListener(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchInput.setText("");
	}
}
