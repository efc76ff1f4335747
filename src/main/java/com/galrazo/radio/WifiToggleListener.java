/*
 * Toggles the wifi_state preference of the settings activity and updates the toggle image to
 * match: a stored 0 becomes 1 with toggle_on, and any other value becomes 0 with toggle_off.
 */
package com.galrazo.radio;

import android.view.View;

class WifiToggleListener implements android.view.View.OnClickListener {

	WifiToggleListener(Setting setting) {
		this.setting = setting;
	}

	public void onClick(View view) {
		// A missing key reads as 1, so the first click on a fresh install turns the setting off.
		if (setting.prefs.getInt("wifi_state", 1) == 0) {
			setting.wifiToggle
					.setBackgroundResource(R.drawable.toggle_on);
			android.content.SharedPreferences.Editor editor = setting.prefs
					.edit();
			editor.putInt("wifi_state", 1);
			editor.commit();
		} else {
			setting.wifiToggle
					.setBackgroundResource(R.drawable.toggle_off);
			setting.prefs.edit().putInt("wifi_state", 0);
			android.content.SharedPreferences.Editor editor2 = setting.prefs
					.edit();
			editor2.putInt("wifi_state", 0);
			editor2.commit();
		}
	}

	final Setting setting;
}
