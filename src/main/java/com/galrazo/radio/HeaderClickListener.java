package com.galrazo.radio;

import android.view.View;

/**
 * A tap on the search bar puts the cursor in the keyword input.
 */
class HeaderClickListener implements View.OnClickListener {
	final SearchMain activity;

	HeaderClickListener(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchInput.requestFocus();
	}
}
