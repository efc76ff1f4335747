package com.galrazo.cn.discover;

import android.content.DialogInterface;

/**
 * The cancel button of the hot posts' login dialog closes it.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final hotWeiboMain owner;

	DismissDialogClickListener(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog. The login screen is not opened.
		dialog.dismiss();
	}
}
