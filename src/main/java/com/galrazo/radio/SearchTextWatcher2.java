/*
 * Toggles the clear button's visibility after each edit of the search box; the other two callbacks
 * are empty.
 */
package com.galrazo.radio;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while there is a keyword to clear.
 */
class SearchTextWatcher2 implements TextWatcher {
	final SearchMain activity;

	SearchTextWatcher2(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Tests the untrimmed length, so spaces alone still show the button; INVISIBLE keeps the
		// button's layout space while hidden.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
