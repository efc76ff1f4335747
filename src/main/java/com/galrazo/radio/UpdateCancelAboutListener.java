/*
 * Negative-button handler of the two-button update dialog shown by checkAndPromptUpdateWithAbout.
 * It skips the download, dismisses the dialog, marks app data ready when an app is present and
 * starts CoreService.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.weibo.AboutVersion;

class UpdateCancelAboutListener implements android.content.DialogInterface.OnClickListener {

	UpdateCancelAboutListener(VersionUpdateChecker updater) {
		this.updater = updater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (updater.app != null)
			updater.app.setDataReady(true);
		Intent intent = new Intent(updater.context, CoreService.class);
		updater.context.startService(intent);
		// Only dialogType 0 goes on to open AboutVersion and broadcast MyApp.actionFinish; the
		// constructor without a type leaves dialogType at 0.
		switch (updater.dialogType) {
		case 0:
			intent = new Intent(updater.context,
					AboutVersion.class);
			updater.context.startActivity(intent);
			updater.sendUpdateBroadcast();
			break;
		}
		
	}

	final VersionUpdateChecker updater;
}
