/*
 * Confirm button for the image-delete dialog. It climbs the outer chain to the ChatMainWeixin
 * activity and deletes the message whose id the image long-click listener holds.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class ImageDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ImageDeleteDialogListener outer;

	ImageDeleteConfirmListener(ImageDeleteDialogListener imageDeleteDialogListener) {
		outer = imageDeleteDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.outer.outer.deleteMessage(outer.outer.messageId);
	}
}
