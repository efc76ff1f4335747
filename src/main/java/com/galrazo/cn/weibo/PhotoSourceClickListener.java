package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * The photo source chooser of the avatar: item 0 opens the album, item 1 the camera.
 */
class PhotoSourceClickListener implements DialogInterface.OnClickListener {

	final PhotoPickClickListener pickListener;

	PhotoSourceClickListener(PhotoPickClickListener pickListener) {
		this.pickListener = pickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item index goes to pickPhoto unchanged, so the dialog's items must stay in album,
		// camera order.
		pickListener.page.pickPhoto(which);
	}
}
