package com.galrazo.radio;

import android.view.View;

/**
 * The magnifier beside the input searches as the search button does.
 */
class IconClickListener implements View.OnClickListener {
	final SearchMain activity;

	IconClickListener(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Runs the search button's own listener, so both paths search the same way.
		activity.searchButton.performClick();
	}
}
