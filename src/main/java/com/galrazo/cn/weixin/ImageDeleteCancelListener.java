/*
 * Cancel button for the image-delete confirmation dialog. It does nothing, so the dialog closes
 * and the message is kept.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class ImageDeleteCancelListener implements DialogInterface.OnClickListener {

	final ImageDeleteDialogListener outer;

	ImageDeleteCancelListener(ImageDeleteDialogListener imageDeleteDialogListener) {
		outer = imageDeleteDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
