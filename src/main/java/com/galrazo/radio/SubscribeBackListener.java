/*
 * Back button handler for the reservation list; a click finishes the MySubscribe activity.
 */
package com.galrazo.radio;

import android.view.View;

class SubscribeBackListener implements View.OnClickListener{
	final MySubscribe activity;

	SubscribeBackListener(MySubscribe subscribe) {
		activity = subscribe;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
