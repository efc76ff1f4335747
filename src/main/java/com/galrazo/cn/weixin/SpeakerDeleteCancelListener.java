/*
 * Cancel button for the delete confirmation opened from the speaker-mode menu. It does nothing, so
 * the dialog closes and the message stays.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class SpeakerDeleteCancelListener implements DialogInterface.OnClickListener {

	final SpeakerModeDialogListener outer;

	SpeakerDeleteCancelListener(
			SpeakerModeDialogListener speakerModeDialogListener) {
		outer = speakerModeDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
