/*
 * Opens the detail view for the captured status when clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.View.OnClickListener;

import weibo4android.Status;

class FavoriteClickListener2 implements OnClickListener {

    final WeiBoInterface activity;
    private final Status status;

    FavoriteClickListener2(WeiBoInterface activity, Status status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        // Passes 0 as the second argument, while the comment and retweet listeners pass 1 to the
        // same method.
        activity.openDetail(status, 0);
    }
}
