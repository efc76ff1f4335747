/*
 * Confirm-button listener for the password reset dialog. It sets MyApp.updateChecking, which makes
 * SettingPasswordResetListener ignore further clicks, then starts a PasswordRequestThread for the
 * current user id whose result goes to a PasswordResetHandler on the settings activity.
 */
package com.galrazo.radio;

import android.content.DialogInterface;

import com.galrazo.cn.weibo.PasswordResetHandler;
import com.galrazo.cn.weibo.PasswordRequestThread;

class PasswordResetConfirmListener implements android.content.DialogInterface.OnClickListener {


	PasswordResetConfirmListener(SettingPasswordResetListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		MyApp.updateChecking = true;
		PasswordRequestThread pt = new PasswordRequestThread(
				new PasswordResetHandler(parent.setting),
				0,
				MyApp.userId
		);
		pt.start();
	}

	final SettingPasswordResetListener parent;
}
