/*
 * Click listener for the activity details screen: a click on any view it is attached to finishes
 * the ActiveInfoAtivity passed in, closing that screen.
 */
package com.galrazo.cn.discover;

import android.view.View;

/**
 * @描述 活动详情关闭按钮的监听器，用于关闭界面
 */
class ActiveInfoCloseListener implements View.OnClickListener {

    final ActiveInfoAtivity activity;

    /**
     * 活动详情关闭按钮的监听器，用于关闭界面
     *
     * @param activity 父窗口
     */
    ActiveInfoCloseListener(final ActiveInfoAtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
