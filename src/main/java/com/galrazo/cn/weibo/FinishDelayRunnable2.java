/*
 * Does the same 300 ms delayed close as FinishAfterDelayRunnable, but reaches the ReplyComment
 * through a HideKeyboardDialogListener; exceptions are printed, not rethrown.
 */
package com.galrazo.cn.weibo;

/**
 * 延时销毁回复界面线程类
 */
class FinishDelayRunnable2 implements Runnable {
    final HideKeyboardDialogListener listener;

    FinishDelayRunnable2(HideKeyboardDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            listener.comment.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
