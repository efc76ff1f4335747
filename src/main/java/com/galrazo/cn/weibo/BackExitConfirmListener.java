/*
 * Decides the dialog's OK from the repost page's state: a visible emoticon grid is hidden and the
 * page stays, otherwise leavePage() is called.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.View;

/**
 * 返回键对话框的确定按钮：表情列表打开时先收起，否则退出转发界面
 */
class BackExitConfirmListener implements DialogInterface.OnClickListener {
	final TranspondWeiBo owner;

	BackExitConfirmListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.emoticonGrid.getVisibility() == View.VISIBLE) {
			owner.emoticonGrid.setVisibility(View.GONE);
		} else {
			owner.leavePage();
		}
	}
}
