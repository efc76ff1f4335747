/*
 * Confirm button for the message-delete dialog. It climbs the outer chain to ChatMainWeixin and
 * deletes the message whose id the message long-click listener holds.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {

	final MessageDeleteDialogListener outer;

	MessageDeleteConfirmListener(
			MessageDeleteDialogListener messageDeleteDialogListener) {
		outer = messageDeleteDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.outer.outer.deleteMessage(outer.outer.messageId);
	}
}
