package com.galrazo.radio;

import android.view.View;

/**
 * A long press on the title also brings the friend list back to its top.
 */
class TitleLongClickListener implements View.OnLongClickListener {
	final FriendMain activity;

	TitleLongClickListener(FriendMain activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.itemListView.setSelection(0);
		// Returning true consumes the press, so a click is not also delivered.
		return true;
	}
}
