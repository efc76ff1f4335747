/*
 * Cancel button of the leave-repost dialog. Its click does nothing, so the repost screen stays
 * open.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 退出转发界面对话框的取消按钮：留在界面上
 */
class SubmitExitCancelListener implements DialogInterface.OnClickListener {
	final TranspondWeiBo owner;

	SubmitExitCancelListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
