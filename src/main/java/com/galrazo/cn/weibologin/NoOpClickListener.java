/*
 * Dialog button listener whose onClick does nothing; the PhoneNumCheckCallback it stores is never
 * read.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final PhoneNumCheckCallback owner;

	NoOpClickListener(final PhoneNumCheckCallback loginResult) {
		this.owner = loginResult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
