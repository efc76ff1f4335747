/*
 * A dialog click listener with an empty handler, so clicking its button triggers no app action.
 */
package com.galrazo.radio;

import android.content.DialogInterface;

class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {

	EmptyDialogListener(SplashScreenStart splash) {
		this.splash = splash;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}

	final SplashScreenStart splash;
}
