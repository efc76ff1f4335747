/*
 * Dialog button that hides the soft keyboard, then closes the ReplyComment 300 ms later on a new
 * thread through FinishDelayRunnable2.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘点击事件监听器
 */
class HideKeyboardDialogListener implements DialogInterface.OnClickListener {
    final ReplyComment comment;

    HideKeyboardDialogListener(ReplyComment comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) comment.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = comment.getCurrentFocus();
        // With no focused view there is no window token to hide from, so hiding is skipped but the
        // screen still closes.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 启动线程,延时销毁
        new Thread(new FinishDelayRunnable2(this)).start();
    }
}
