/*
 * Handles the item picked in an image's long-press menu. Only index 0 does anything: it opens a
 * confirm dialog whose buttons get the image-delete confirm and cancel listeners.
 */
package com.galrazo.cn.weixin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galrazo.radio.R;

class ImageDeleteDialogListener implements DialogInterface.OnClickListener {

	final ChatMainWeixin.MessageAdapter.ImageLongClickListener outer;

	ImageDeleteDialogListener(ChatMainWeixin.MessageAdapter.ImageLongClickListener imageLongClickListener) {
		outer = imageLongClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 is the delete-image entry. Any other index leaves this method without effect.
		if (which == 0) {
			//删除图片
			AlertDialog.Builder builder = new AlertDialog.Builder(
					outer.outer.outer);
			builder.setTitle("删除图片");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.confirm,
					new ImageDeleteConfirmListener(this));
			builder.setNegativeButton(R.string.cancel,
					new ImageDeleteCancelListener(this));
			builder.show();
		}
	}

}
