/*
 * Dialog button listener with an empty body; a click has only the dialog's default effect of
 * closing it.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

	final WeiBoRegist outer;

	NoopDialogListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
