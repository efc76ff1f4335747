/*
 * Dialog button handler that stores its PlayClickListener but takes no action when clicked,
 * leaving only the dialog's default behavior.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final InteractionWeiBo1.TimelineAdapter.PlayClickListener menuItem;

	DialogCancelListener(InteractionWeiBo1.TimelineAdapter.PlayClickListener menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
