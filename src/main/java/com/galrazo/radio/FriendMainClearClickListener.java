/*
 * Clears FriendMain's search box when tapped. setText is called only when the box holds text, so
 * an empty box is left as it is.
 */
package com.galrazo.radio;

import android.view.View;

class FriendMainClearClickListener implements View.OnClickListener {

	final FriendMain activity;

	FriendMainClearClickListener(FriendMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!"".equals(activity.searchEdit.getText().toString())
				&& activity.searchEdit.getText().toString() != null) {
			activity.searchEdit.setText("");
		}
	}

}
