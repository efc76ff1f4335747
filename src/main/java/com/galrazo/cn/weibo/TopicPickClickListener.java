/*
 * Opens GetTopiList with weibo_type 1 and topicgrade 1 when MyApp.sortOrder is 1; any other value
 * leaves the click without effect.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

/**
 * 话题选取按钮点击事件监听器
 */
class TopicPickClickListener implements View.OnClickListener {
    /**
     * Used only as the Context for the Intent and to start the activity.
     */
    final PublishWeiBo activity;

    TopicPickClickListener(PublishWeiBo activity) {
        this.activity = activity;
    }

    /*
     * 选择电台微博，跳转到话题页
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (MyApp.sortOrder == 1) {
            // 电台
            Intent i = new Intent(activity, GetTopiList.class);
            i.putExtra("weibo_type", 1);
            i.putExtra("topicgrade", 1);
            activity.startActivity(i);
        }
    }
}
