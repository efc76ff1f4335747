/*
 * Cancel button for the message-delete confirmation dialog. It does nothing, so the dialog closes
 * and the message is kept.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class MessageDeleteCancelListener implements DialogInterface.OnClickListener {

	final MessageDeleteDialogListener outer;

	MessageDeleteCancelListener(
			MessageDeleteDialogListener messageDeleteDialogListener) {
		outer = messageDeleteDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
