/*
 * Confirm button for the speaker-mode menu's delete dialog. It climbs the outer chain to
 * ChatMainWeixin and deletes the message whose id the message long-click listener holds.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class SpeakerDeleteConfirmListener implements DialogInterface.OnClickListener {

	final SpeakerModeDialogListener outer;

	SpeakerDeleteConfirmListener(
			SpeakerModeDialogListener speakerModeDialogListener) {
		outer = speakerModeDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.outer.outer.deleteMessage(outer.outer.messageId);
	}
}
