/*
 * Positive-button handler of the two-button update dialog shown by checkAndPromptUpdate. It starts
 * UpdateService with the URL, marks app data ready when an app is present, starts CoreService,
 * opens RadioStation and broadcasts MyApp.actionFinish.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {


	UpdateConfirmListener(VersionUpdateChecker updater) {
		this.updater = updater;
	}

	public void onClick(DialogInterface dialog, int which) {
		updater.startUpdateService();
		if (updater.app != null)
			updater.app.setDataReady(true);
			// Only setDataReady depends on the app check; these lines run on every click despite
			// their indentation.
			Intent intent = new Intent(updater.context, CoreService.class);
			updater.context.startService(intent);
				intent = new Intent(updater.context,
						RadioStation.class);
				updater.context.startActivity(intent);
				updater.sendUpdateBroadcast();
		}
	
	final VersionUpdateChecker updater;
}
