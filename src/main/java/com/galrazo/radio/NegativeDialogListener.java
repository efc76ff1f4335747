package com.galrazo.radio;

import android.content.DialogInterface;

/**
 * "Cancel" of RadioService's mobile-data warning: the paused station stays off.
 */
class NegativeDialogListener implements DialogInterface.OnClickListener {
	final RadioService service;

	NegativeDialogListener(RadioService service) {
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cleared before stopPlayback, so no station is marked as chosen while stopping runs.
		MyApp.currentPlayIndex = -1;
		service.stopPlayback();
	}
}
