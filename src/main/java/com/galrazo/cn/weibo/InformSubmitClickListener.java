/*
 * Sends a report when the send button is clicked, built from the choice and comment that the
 * report screen has collected.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

import com.galrazo.radio.MyApp;

/**
 * 发送按钮
 * 
 */
class InformSubmitClickListener implements OnClickListener {

    final WeiBoInform activity;

    InformSubmitClickListener(WeiBoInform activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent until a reason is chosen (selectedIndex not -1), a post id is known
        // (weiboId not 0) and a user id exists; otherwise the click is ignored.
        if (activity.selectedIndex != -1 && activity.weiboId!=0 &&  MyApp.userId != null) {
            String comment = "";
            // A null text falls back to an empty comment, so the request never gets a null
            // comment.
            if (activity.commentInput.getText() != null) {
                comment = activity.commentInput.getText().toString();
            }
            //发送举报
            HttpTask httpTask = new HttpTask();
            // The reply comes back to InformResultCallback, which shows the outcome and closes the
            // screen on success.
            httpTask.asyncRequestByLongInt(activity.weiboId,MyApp.userId,
                    activity.selectedIndex, comment,MyApp.loginName,
                    new InformResultCallback(this));
        }
    }
}
