package com.galrazo.radio;

import android.content.DialogInterface;

/**
 * "Continue" of RadioService's mobile-data warning: no more warnings while on mobile data, and the
 * station that was playing when the warning came plays on.
 */
class PositiveDialogListener implements DialogInterface.OnClickListener {
	final RadioService service;
	private final int index;

	PositiveDialogListener(RadioService service, int index) {
		this.service = service;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApp.repeatMode = 0;
		MyApp.playStatus = 1;
		// index is the station that was playing when the warning came, so that station resumes and
		// not whatever is selected now.
		MyApp.currentPlayIndex = index;
		service.startPlayback();
	}
}
