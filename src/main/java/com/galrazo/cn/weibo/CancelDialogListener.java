/*
 * Dialog button handler tied to a PlayClickListener whose click performs no action of its own.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final MyWeiBo.WeiboListAdapter.PlayClickListener parent;

	CancelDialogListener(MyWeiBo.WeiboListAdapter.PlayClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
