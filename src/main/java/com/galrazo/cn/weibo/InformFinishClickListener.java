/*
 * Closes the report screen when the cancel button is clicked, without sending anything.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 取消按钮
 * 
 */
class InformFinishClickListener implements OnClickListener {

    final WeiBoInform activity;

    InformFinishClickListener(WeiBoInform activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
