package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 对话框空事件监听器
 */
class ReplyNoopDialogListener implements DialogInterface.OnClickListener {
    final ReplyComment comment;

    ReplyNoopDialogListener(ReplyComment comment) {
        this.comment = comment;
    }

    /**
     * Does nothing, so the dialog just closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
