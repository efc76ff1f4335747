package com.galrazo.radio;

import android.app.Activity;
import android.view.View;

/**
 * A tap on a screen's header: on the search screen it puts the cursor in the keyword input; on the
 * programme list (RadioProgram) the header goes back.
 */
class HeaderClickListener implements View.OnClickListener {
	final Activity activity;

	HeaderClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Every activity other than SearchMain finishes here, not only RadioProgram.
		if (activity instanceof SearchMain) {
			((SearchMain) activity).searchInput.requestFocus();
		} else {
			activity.finish();
		}
	}
}
