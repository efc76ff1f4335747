/*
 * Positive-button handler of the confirm-only update dialog shown by checkAndPromptUpdate. It
 * starts UpdateService with the URL, marks app data ready when an app is present, starts
 * CoreService, sets MyApp.muted and broadcasts MyApp.actionFinish, opening no activity.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateLaterListener implements android.content.DialogInterface.OnClickListener {

	UpdateLaterListener(VersionUpdateChecker updater) {
		this.updater = updater;
	}

	public void onClick(DialogInterface dialog, int which) {				
		updater.startUpdateService();
		if (updater.app != null)
			updater.app.setDataReady(true);
		Intent intent = new Intent(updater.context, CoreService.class);
		updater.context.startService(intent);					
		MyApp.muted = true;		
		updater.sendUpdateBroadcast();
		}
	
	final VersionUpdateChecker updater;
}
