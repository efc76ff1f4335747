/*
 * Confirm button of the leave-repost dialog. It hides the soft keyboard when a view has focus,
 * then hands closing to SubmitRunnable on a new thread.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 退出转发界面对话框的确定按钮：收起软键盘后关闭界面
 */
class SubmitExitConfirmListener implements DialogInterface.OnClickListener {
	final TranspondWeiBo owner;

	SubmitExitConfirmListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		View focus = owner.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) owner.getSystemService("input_method")).hideSoftInputFromWindow(focus.getWindowToken(), 2);
		}
		new Thread(new SubmitRunnable(owner)).start();
	}
}
