/*
 * Opens the attention-user page with weibo_type set to 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrazo.radio.MyApp;

/**
 * 关注人列表
 * 
 */
class AttentionUserClickListener3 implements OnClickListener {

    final TranspondWeiBo owner;

    AttentionUserClickListener3(TranspondWeiBo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Both branches build and start the same intent, so the screen that opens and its extra do
        // not depend on MyApp.sortOrder.
        if (MyApp.sortOrder == 1) {
            Intent selectUserIntent = new Intent(owner, AttentionUserPage.class);
            selectUserIntent.putExtra("weibo_type", 1);
            owner.startActivity(selectUserIntent);
        } else {
            Intent selectUserIntent = new Intent(owner, AttentionUserPage.class);
            selectUserIntent.putExtra("weibo_type", 1);
            owner.startActivity(selectUserIntent);
        }
    }
}
