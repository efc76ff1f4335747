/*
 * Dialog button handler that opens the system location source settings, falling back to the
 * general settings screen when no activity handles the first action.
 */
package com.galrazo.cn.discover;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final trafficReport activity;

    LocationSettingsClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the launch goes through the
        // application context rather than an activity.
        intent.setFlags(268435456);
        try {
            this.activity.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            // The same intent is reused with only its action changed; if this second launch also
            // fails, the exception is ignored and nothing opens.
            intent.setAction("android.settings.SETTINGS");
            try {
                this.activity.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
