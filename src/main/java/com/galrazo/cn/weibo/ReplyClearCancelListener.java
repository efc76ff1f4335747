/*
 * Cancel button of the reply clear dialog; it does nothing, so the dialog closes and the typed
 * reply stays.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

/**
 * 取消清除输入按钮监听器
 */
class ReplyClearCancelListener implements DialogInterface.OnClickListener {
    final ReplyClearDialogListener dialog;

    ReplyClearCancelListener(ReplyClearDialogListener dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
