/*
 * Dialog handler that opens the system location-source settings as a new task through the
 * application context. If no activity handles that action, it tries the general settings screen
 * instead.
 */
package com.galrazo.cn.discover;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener implements android.content.DialogInterface.OnClickListener {
	final realTimeTraffic outer;

	OpenLocationSettingsListener(realTimeTraffic e) {
		outer = e;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent();
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.setFlags(0x10000000);
		try {
			outer.getApplicationContext().startActivity(intent);
		} catch (ActivityNotFoundException activitynotfoundexception) {
			intent.setAction("android.settings.SETTINGS");
			try {
				outer.getApplicationContext().startActivity(intent);
			} catch (Exception exception) {
			}
		}
	}
}
