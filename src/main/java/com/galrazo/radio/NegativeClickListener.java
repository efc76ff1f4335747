package com.galrazo.radio;

import android.content.DialogInterface;

/**
 * The negative button of RadioProgram's dialog: closes it.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
	final RadioProgram activity;

	NegativeClickListener(RadioProgram activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; RadioProgram is left as it is.
		dialog.dismiss();
	}
}
