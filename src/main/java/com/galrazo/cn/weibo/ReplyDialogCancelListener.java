/*
 * Dialog cancel button that does nothing beyond the dialog closing itself.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 回复对话框取消按钮事件监听器
 */
class ReplyDialogCancelListener implements DialogInterface.OnClickListener {
    final ReplyComment comment;

    ReplyDialogCancelListener(ReplyComment comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
