/*
 * Asks before wiping the publish text. A click shows a dialog whose confirm button runs
 * ClearTextConfirmListener, which empties the editor, and whose cancel button runs
 * ClearTextCancelListener, which leaves the editor unchanged.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

/**
 * 清空内容按钮点击事件监听器
 */
class ClearTextDialogListener implements View.OnClickListener {
    /**
     * Both button listeners reach the editor through this field.
     */
    final PublishWeiBo activity;

    ClearTextDialogListener(PublishWeiBo activity) {
        this.activity = activity;
    }

    /*
     * 弹出对话框询问，确定后清空文本框
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // 弹出对话框告诉要清除用户输入的文本
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setTitle(R.string.clearInputTitle);
        ab.setIcon(android.R.drawable.ic_dialog_info);
        // 确定清除文本事件监听器
        ab.setNeutralButton(R.string.confirm, new ClearTextConfirmListener(this));
        // 取消清除文本事件监听器
        ab.setNegativeButton(R.string.cancel, new ClearTextCancelListener(this));
        ab.show();
    }
}
