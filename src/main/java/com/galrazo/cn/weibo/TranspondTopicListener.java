/*
 * Opens the topic list screen from the forwarding screen.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 转发微博中话题择取按钮监听器
 * 
 */
class TranspondTopicListener implements OnClickListener {

    final TranspondWeiBo owner;

    TranspondTopicListener(TranspondWeiBo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, GetTopiList.class);
        // topicgrade is set to 2; plain startActivity is used, so no result comes back to this
        // listener.
        intent.putExtra("topicgrade", 2);
        owner.startActivity(intent);
    }
}
