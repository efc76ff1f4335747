/*
 * Opens AttentionUserPage with weibo_type 1 from the publish screen, but only when MyApp.sortOrder
 * is 1; for any other value the click does nothing.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

/**
 * 关注用户按钮点击事件监听器
 */
class AttentionUserClickListener2 implements View.OnClickListener {
    final PublishWeiBo activity;

    AttentionUserClickListener2(PublishWeiBo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MyApp.sortOrder == 1) {
            // 电台
            Intent i = new Intent(activity, AttentionUserPage.class);
            i.putExtra("weibo_type", 1);
            activity.startActivity(i);
        }
    }
}
