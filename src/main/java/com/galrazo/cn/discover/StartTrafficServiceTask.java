/*
 * Starts the service in the given intent and sets MyApp.recording, so the next toggle in
 * ToggleServiceClickListener takes its stop branch.
 */
package com.galrazo.cn.discover;

import android.content.Intent;

import com.galrazo.radio.MyApp;

class StartTrafficServiceTask implements Runnable {
	private final Intent intent;
	final ToggleServiceClickListener outer;

	StartTrafficServiceTask(ToggleServiceClickListener e, Intent intent1) {
		outer = e;
		intent = intent1;
	}

	public void run() {
		outer.outer.startService(intent);
		MyApp.recording = true;
	}
}
