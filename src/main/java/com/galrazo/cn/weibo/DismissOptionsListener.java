/*
 * Negative button of the clear-input dialog built by ShowOptionsDialogListener. Its onClick is
 * empty, so the input is left unchanged.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class DismissOptionsListener implements DialogInterface.OnClickListener {
	
	final ShowOptionsDialogListener parent;
	
	DismissOptionsListener(final ShowOptionsDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
