package com.galrazo.radio;

import android.view.View;

/**
 * The footer of a full page loads the next page of users.
 */
class FooterClickListener implements View.OnClickListener {
	final SearchMain activity;

	FooterClickListener(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Each tap starts its own LoadMoreTask. It is an inner class of SearchMain, so it is
		// created from this activity instance.
		activity.new LoadMoreTask().execute(new Integer[0]);
	}
}
