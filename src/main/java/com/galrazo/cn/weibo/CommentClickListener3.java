/*
 * Opens the detail view for the captured status when clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

import weibo4android.Status;

class CommentClickListener3 implements OnClickListener {

    final WeiBoInterface activity;
    private final Status status;

    CommentClickListener3(WeiBoInterface activity, Status status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        // Passes 1 as the second argument, the same value the retweet listener uses; the favorite
        // listener passes 0 instead.
        activity.openDetail(status, 1);
    }
}
