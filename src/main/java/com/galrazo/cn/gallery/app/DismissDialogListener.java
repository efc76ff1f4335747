/*
 * Dialog button handler that only dismisses the dialog. It keeps a reference to the discard
 * listener that created it.
 */
package com.galrazo.cn.gallery.app;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final VideoRecordDiscardListener owner;

	DismissDialogListener(VideoRecordDiscardListener videoRecordDiscardListener) {
		owner = videoRecordDiscardListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
