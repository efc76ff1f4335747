/*
 * Reloads the friend list on every change of the search box; only afterTextChanged acts, and the
 * two other callbacks are empty.
 */
package com.galrazo.radio;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friend list by the text typed in the search box.
 */
class SearchTextWatcher implements TextWatcher {
	final FriendMain activity;

	SearchTextWatcher(FriendMain activity) {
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
		// Trimmed, so leading or trailing spaces give the same key as the name alone.
		activity.searchKey = s.toString().trim();
		FriendMain.loadFriendListFor(activity, activity.searchKey);
	}
}
