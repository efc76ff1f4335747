/*
 * Flips MyApp.voicePlayDevice on each click: 3 becomes 0 with the toggle_on image, and any other
 * value becomes 3 with toggle_off; the app config is saved after either change.
 */
package com.galrazo.radio;

import android.view.View;

class MessageToggleListener implements android.view.View.OnClickListener {

	MessageToggleListener(Setting setting) {
		this.setting = setting;
	}

	public void onClick(View view) {
		if (MyApp.voicePlayDevice == 3) {
			setting.pushToggle.setBackgroundResource(R.drawable.toggle_on);
			MyApp.voicePlayDevice = 0;
			MyApp.saveAppConfig(setting);
		} else {
			setting.pushToggle.setBackgroundResource(R.drawable.toggle_off);
			MyApp.voicePlayDevice = 3;
			MyApp.saveAppConfig(setting);
		}
	}

	final Setting setting;
}
