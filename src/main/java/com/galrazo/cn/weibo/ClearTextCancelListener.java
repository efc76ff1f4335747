/*
 * Cancel button of the clear-text dialog; it does nothing, so the dialog just closes and the typed
 * text stays.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 取消清除用户输入的文本事件监听器
 */
class ClearTextCancelListener implements DialogInterface.OnClickListener {
    final ClearTextDialogListener dialog;

    ClearTextCancelListener(ClearTextDialogListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
