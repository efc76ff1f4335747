/*
 * Back-button handler for the chat activity. It always sends the read broadcast first. Then it
 * either just closes the activity or, when the app-level station data is missing, opens the splash
 * screen before closing.
 */
package com.galrazo.cn.weixin;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.SplashScreenStart;

class BackClickListener implements View.OnClickListener {
	final ChatMainWeixin outer;

	BackClickListener(ChatMainWeixin weixin) {
		outer = weixin;
	}

	@Override
	public void onClick(View v) {
		outer.sendReadBroadcast();
		// Both static fields must be non-null to simply finish. If either is null, the splash
		// activity is started with FLAG_ACTIVITY_CLEAR_TOP first.
		if (MyApp.userStations != null && MyApp.stationViews != null) {
			outer.finish();
		} else {
			Intent intent = new Intent(outer, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			outer.startActivity(intent);
			outer.finish();
		}
	}
}
