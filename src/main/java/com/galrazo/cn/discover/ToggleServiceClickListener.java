/*
 * Toggles traffic recording by MyApp.recording. When off, it starts the animation and launches
 * TrafficReportService from a new thread. When on, it stops the animation and the service and
 * clears the flag.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioService;
import com.dormetro.sr.AudioPlayer;

class ToggleServiceClickListener implements View.OnClickListener {
	final realTimeTraffic outer;

	ToggleServiceClickListener(realTimeTraffic e) {
		outer = e;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(outer, TrafficReportService.class);
		if (!MyApp.recording) {
			// When currentPlayIndex is not -1, the index and playStatus are reset to -1 and 0. The
			// audio player and RadioService are then stopped before the recording service starts.
			if (MyApp.currentPlayIndex != -1) {
				MyApp.currentPlayIndex = -1;
				MyApp.playStatus = 0;
				AudioPlayer.getInstance().stop();
				Intent intent1 = new Intent();
				intent1.setClass(outer, RadioService.class);
				outer.stopService(intent1);
				outer.startAnimation();
				(new Thread(new StartTrafficServiceTask(this, intent))).start();
			} else {
				outer.startAnimation();
				(new Thread(new StartTrafficServiceLaterTask(this, intent))).start();
			}
		} else {
			outer.stopAnimation();
			outer.stopService(intent);
			MyApp.recording = false;
		}
	}
}
