/*
 * Reacts to a tap on the splash screen by hiding its view flipper and then acting on
 * splash.startState. State 1 opens the main activity. State 0 shows the splash layout and runs a
 * new StartupTask, showing a retry tip only on the first attempt. State 2 moves to 3 and shows the
 * layout; any other state only hides the flipper.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class SplashClickListener implements android.view.View.OnClickListener {

	SplashClickListener(SplashScreenStart splash) {
		this.splash = splash;
	}

	public void onClick(View view) {
		splash.viewFlipper.setVisibility(View.GONE);
		if (splash.startState == 1) {
			splash.openMainActivity();
		} else if (splash.startState == 0) {
			splash.splashLayout.setVisibility(View.VISIBLE);
			if (splash.firstAttempt) {
				Toast.makeText(splash,
						R.string.splashRetryTip,
						Toast.LENGTH_LONG).show();
				splash.firstAttempt = false;
			}
			WeakReference startRef = new WeakReference(
					splash.new StartupTask());
			((SplashScreenStart.StartupTask) startRef.get()).execute(new Integer[0]);
		} else if (splash.startState == 2) {
			splash.startState = 3;
			splash.splashLayout.setVisibility(View.VISIBLE);
		}
	}

	final SplashScreenStart splash;
}
