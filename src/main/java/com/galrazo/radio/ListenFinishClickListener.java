/*
 * Click handler that closes the ListenChange activity by finishing it.
 */
package com.galrazo.radio;

import android.view.View;

class ListenFinishClickListener implements View.OnClickListener{
	final ListenChange activity;

	ListenFinishClickListener(ListenChange listenChange) {
		activity = listenChange;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
