/*
 * Confirm button of the clear-text dialog; it reaches PublishWeiBo through the
 * ClearTextDialogListener it was built with.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 清除用户输入的文本事件监听器
 */
class ClearTextConfirmListener implements DialogInterface.OnClickListener {
    final ClearTextDialogListener dialog;

    ClearTextConfirmListener(ClearTextDialogListener dialog) {
        this.dialog = dialog;
    }

    /**
     * The parameter named dialog hides the field, so the body needs this.dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清空编辑框
        this.dialog.activity.contentEdit.setText("");
    }
}
