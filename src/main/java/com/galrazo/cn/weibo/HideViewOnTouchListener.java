/*
 * Hides the emoticon grid of the forwarding screen on any touch and then passes the event on to
 * the activity.
 */
package com.galrazo.cn.weibo;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 触屏隐藏表情布局
 * 
 * 
 */
class HideViewOnTouchListener implements OnTouchListener {

    final TranspondWeiBo owner;

    HideViewOnTouchListener(TranspondWeiBo owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏表情布局
            if (owner.emoticonGrid.getVisibility() == View.VISIBLE) {
                owner.emoticonGrid.setVisibility(View.GONE);
            }
            // The activity's own onTouchEvent result becomes the return value, so the touch counts
            // as consumed only when the activity says so.
            return owner.onTouchEvent(event);
    }
}
