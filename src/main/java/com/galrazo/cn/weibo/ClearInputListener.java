/*
 * Dialog button that empties PublishComment's comment input, reaching the activity through the
 * ShowOptionsDialogListener that built the dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class ClearInputListener implements DialogInterface.OnClickListener {
	
	final ShowOptionsDialogListener parent;
	
	ClearInputListener(final ShowOptionsDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		parent.activity.commentInput.setText("");
	}
}
