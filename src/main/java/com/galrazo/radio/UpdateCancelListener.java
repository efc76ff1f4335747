/*
 * Negative-button handler of the two-button update dialog shown by checkAndPromptUpdate. It skips
 * the download, dismisses the dialog, marks app data ready when an app is present and starts
 * CoreService.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {

	UpdateCancelListener(VersionUpdateChecker updater) {
		this.updater = updater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (updater.app != null)
			updater.app.setDataReady(true);
		Intent intent = new Intent(updater.context, CoreService.class);
		updater.context.startService(intent);
		// Only dialogType 0 goes on to open RadioStation and broadcast MyApp.actionFinish; the
		// constructor without a type leaves it at 0.
		switch (updater.dialogType) {
		case 0:
			intent = new Intent(updater.context,
					RadioStation.class);
			updater.context.startActivity(intent);
			updater.sendUpdateBroadcast();
			break;
		}
		
	}

	final VersionUpdateChecker updater;
}
