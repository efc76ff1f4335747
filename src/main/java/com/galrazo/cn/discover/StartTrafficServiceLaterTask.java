/*
 * Runnable that starts the service named in the given intent and sets MyApp.recording, which
 * ToggleServiceClickListener reads to choose start or stop.
 */
package com.galrazo.cn.discover;

import android.content.Intent;

import com.galrazo.radio.MyApp;

class StartTrafficServiceLaterTask implements Runnable {
	private final Intent intent;
	final ToggleServiceClickListener outer;

	StartTrafficServiceLaterTask(ToggleServiceClickListener e, Intent intent1) {
		outer = e;
		intent = intent1;
	}

	public void run() {
		outer.outer.startService(intent);
		MyApp.recording = true;
	}
}
