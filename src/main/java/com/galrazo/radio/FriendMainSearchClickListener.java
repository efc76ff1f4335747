/*
 * Handles the search button on FriendMain by opening SearchMain as a new activity. No text from
 * the screen is passed along.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

class FriendMainSearchClickListener implements View.OnClickListener {

	final FriendMain activity;

	FriendMainSearchClickListener(FriendMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchMain.class);
		activity.startActivity(intent);
	}

}
