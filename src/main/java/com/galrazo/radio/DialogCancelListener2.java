/*
 * When the dialog is cancelled, resets the background of WeiBoMain's tip image to the tipNormal
 * drawable.
 */
package com.galrazo.radio;

import android.content.DialogInterface;

// 取消对话框事件监听
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	final WeiBoMain weiBoMain;

	DialogCancelListener2(WeiBoMain weiBoMain) {
		this.weiBoMain = weiBoMain;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		weiBoMain.tipImage.setBackgroundResource(R.drawable.tipNormal);
	}
}
