/*
 * Key listener for the collection screen's loading dialog; pressing the back key dismisses it.
 * Returning false leaves the event unconsumed, so the dialog's own key handling still runs.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CollectionKeyListener implements DialogInterface.OnKeyListener{
	final MyCollection activity;

	CollectionKeyListener(MyCollection collection) {
		activity = collection;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
				activity.loadingDialog.dismiss();
			}
		}
		return false;
	}

}
