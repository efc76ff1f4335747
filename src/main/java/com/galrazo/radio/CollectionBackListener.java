/*
 * Back button handler for the collection screen; a click just finishes the MyCollection activity.
 */
package com.galrazo.radio;

import android.view.View;

class CollectionBackListener implements View.OnClickListener{
	final MyCollection activity;

	CollectionBackListener(MyCollection collection) {
		activity = collection;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
