/*
 * Hides the emoticon grid on any touch of the view it is attached to. It then hands the event to
 * the activity's onTouchEvent and returns that result as whether the touch was consumed.
 */
package com.galrazo.cn.weibo;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用户触摸编辑框区域外事件监听器
 */
class PublishTouchListener implements View.OnTouchListener {
    final PublishWeiBo activity;

    PublishTouchListener(PublishWeiBo activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 按住屏幕编辑框之外区域，隐藏表情列表显示框
        if (activity.emoticonGrid.getVisibility() == View.VISIBLE) {
            activity.emoticonGrid.setVisibility(View.GONE);
        }
        return activity.onTouchEvent(event);
    }
}
