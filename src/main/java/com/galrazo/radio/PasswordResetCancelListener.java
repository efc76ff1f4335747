/*
 * Negative-button listener for the password reset dialog built by SettingPasswordResetListener; it
 * only dismisses the dialog, and no request is sent.
 */
package com.galrazo.radio;

import android.content.DialogInterface;

class PasswordResetCancelListener implements android.content.DialogInterface.OnClickListener {

	PasswordResetCancelListener(SettingPasswordResetListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final SettingPasswordResetListener parent;
}
