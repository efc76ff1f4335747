/*
 * Dialog key listener for RadioProgram's loading dialog. A Back key press dismisses the activity's
 * progressDialog.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on RadioProgram's loading dialog closes the dialog.
 */
class ActivityKeyListener implements DialogInterface.OnKeyListener {
	final RadioProgram activity;

	ActivityKeyListener(RadioProgram activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			activity.progressDialog.dismiss();
		}
		// Returning false leaves the key unconsumed, so the dialog's own key handling still runs
		// after this.
		return false;
	}
}
