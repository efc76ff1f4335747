/*
 * Dialog button handler that only dismisses the dialog it was clicked in and does not use its
 * host.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final WeiBoInterface host;

	DismissDialogListener(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
