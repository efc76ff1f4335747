/*
 * Confirm button of the reply clear dialog; it empties commentInput on the ReplyComment.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 确定清除输入按钮监听器
 */
class ReplyClearConfirmListener implements DialogInterface.OnClickListener {
    final ReplyClearDialogListener dialog;

    ReplyClearConfirmListener(ReplyClearDialogListener dialog) {
        this.dialog = dialog;
    }

    /**
     * The parameter named dialog hides the field, hence this.dialog in the body.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清空输入框
        this.dialog.comment.commentInput.setText("");
    }
}
