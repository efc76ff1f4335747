/*
 * Wraps a startService call on DialogActivity, with the given intent, as a Runnable so it can be
 * run later from a handler or thread.
 */
package com.galrazo.radio;

import android.content.Intent;

class StartServiceRunnable implements Runnable {
	private final Intent serviceIntent;
	final DialogActivity activity;

	StartServiceRunnable(DialogActivity activity, Intent serviceIntent) {
		this.activity = activity;
		this.serviceIntent = serviceIntent;
	}

	@Override
	public void run() {
		activity.startService(serviceIntent);
	}
}
