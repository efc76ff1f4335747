/*
 * Confirm button for the text-message delete dialog. It climbs the outer chain to ChatMainWeixin
 * and deletes the message whose id the text long-click listener holds.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class OptionsDeleteConfirmListener implements DialogInterface.OnClickListener {

	final MessageOptionsListener outer;

	OptionsDeleteConfirmListener(MessageOptionsListener messageOptionsListener) {
		outer = messageOptionsListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.outer.outer.deleteMessage(outer.outer.messageId);
	}
}
