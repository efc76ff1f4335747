/*
 * Dialog confirm button with two outcomes: if the emoticon grid is visible it only hides the grid,
 * otherwise it calls onDialogConfirm on the ReplyComment.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框确定按钮事件监听器
 */
class ReplyDialogListener implements DialogInterface.OnClickListener {
    final ReplyComment comment;

    ReplyDialogListener(ReplyComment comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (comment.emoticonGrid.getVisibility() == View.VISIBLE) {
            // 隐藏表情列表
            comment.emoticonGrid.setVisibility(View.GONE);
        } else {
            comment.onDialogConfirm();
        }
    }
}
