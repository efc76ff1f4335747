/*
 * Hides the emoticon grid on any touch, then returns the ReplyComment's onTouchEvent result as
 * whether the touch is consumed.
 */
package com.galrazo.cn.weibo;

import android.view.MotionEvent;
import android.view.View;

/**
 * 屏幕触摸事件监听器
 */
class ReplyTouchListener implements View.OnTouchListener {
    final ReplyComment comment;

    ReplyTouchListener(ReplyComment comment) {
        this.comment = comment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 屏幕单击，隐藏表情列表
        if (comment.emoticonGrid.getVisibility() == View.VISIBLE) {
            comment.emoticonGrid.setVisibility(View.GONE);
        }
        return comment.onTouchEvent(event);
    }
}
