package com.galrazo.radio;

import android.view.View;

/**
 * A tap on the title brings the friend list back to its top.
 */
class TitleClickListener implements View.OnClickListener {
	final FriendMain activity;

	TitleClickListener(FriendMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// This jumps straight to the first row rather than scrolling there.
		activity.itemListView.setSelection(0);
	}
}
