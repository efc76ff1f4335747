/*
 * Asks before wiping the reply text. Confirm empties the input through ReplyClearConfirmListener,
 * and cancel leaves it through ReplyClearCancelListener.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

/**
 * 清空回复按钮监听器
 */
class ReplyClearDialogListener implements View.OnClickListener {
    final ReplyComment comment;

    ReplyClearDialogListener(ReplyComment comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder ab = new AlertDialog.Builder(comment);
        ab.setTitle(R.string.clearInputTitle);
        ab.setIcon(android.R.drawable.ic_dialog_info);
        ab.setNeutralButton(R.string.confirm, new ReplyClearConfirmListener(this));
        ab.setNegativeButton(R.string.cancel, new ReplyClearCancelListener(this));
        ab.show();
    }
}
