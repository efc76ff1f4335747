/*
 * Exits the app from a dialog button: it finishes the splash activity and then ends the whole
 * process with System.exit(0).
 */
package com.galrazo.radio;

import android.content.DialogInterface;

class SplashExitListener implements android.content.DialogInterface.OnClickListener {

	SplashExitListener(SplashScreenStart splash) {
		this.splash = splash;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		splash.finish();
		System.exit(0);
	}

	final SplashScreenStart splash;
}
