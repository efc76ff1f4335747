/*
 * Asks for confirmation before clearing the forwarding text, using a standard alert dialog.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrazo.radio.R;

/**
 * 转发微博中重新输入按钮监听器
 * 
 */
class ShowClearDialogListener2 implements OnClickListener {

    final TranspondWeiBo owner;

    ShowClearDialogListener2(TranspondWeiBo owner) {
        this.owner = owner;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // A new dialog is built on every click and is not kept.
        AlertDialog.Builder dialog = new AlertDialog.Builder(owner);
        dialog.setTitle(R.string.clearContentTitle);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        // The neutral button is used for confirm and hands off to ClearTextListener, which empties
        // the input; the negative button's CancelDialogListener2 leaves it as it is.
        dialog.setNeutralButton(R.string.confirm,
                new ClearTextListener(this));
        dialog.setNegativeButton(R.string.cancel,
                new CancelDialogListener2(this));
        dialog.show();
    }
}
