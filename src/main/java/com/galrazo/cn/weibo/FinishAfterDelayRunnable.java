/*
 * Closes the ReplyComment after sleeping 300 ms on whatever thread runs it; an interrupt or any
 * other exception is only printed.
 */
package com.galrazo.cn.weibo;

/**
 * 定义线程类,延时销毁
 *
 */
class FinishAfterDelayRunnable implements Runnable {
    final ReplyComment comment;

    FinishAfterDelayRunnable(ReplyComment comment) {
        this.comment = comment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            comment.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
