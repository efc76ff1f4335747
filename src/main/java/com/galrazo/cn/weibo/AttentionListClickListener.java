/*
 * Opens the follow list from the reply screen. When MyApp.sortOrder is 1 it goes straight to
 * AttentionUserPage with weibo_type 1. Otherwise it shows a two-item dialog, and
 * AttentionListChoiceListener handles the choice.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

/**
 * 关注列表按钮的点击事件监听器
 */
class AttentionListClickListener implements View.OnClickListener {
    final ReplyComment comment;

    AttentionListClickListener(ReplyComment comment) {
        this.comment = comment;
    }

    /*
     * 关注列表按钮的点击事件监听器
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (MyApp.sortOrder == 1) {
            // 电台微博
            Intent i = new Intent(comment, AttentionUserPage.class);
            i.putExtra("weibo_type", 1);
            comment.startActivity(i);
        } else {
            // 选择关注列表的来源
            String[] sources = {"\u7535\u53f0\u5fae\u535a", "\u65b0\u6d6a\u5fae\u535a"};
            AlertDialog.Builder builder = new AlertDialog.Builder(comment);
            builder.setTitle("\u9009\u62e9\u5173\u6ce8\u5217\u8868");
            builder.setItems(sources, new AttentionListChoiceListener(this));
            // Stored on the ReplyComment so AttentionListChoiceListener can dismiss it after a
            // choice; each click replaces the earlier reference.
            comment.alertDialog = builder.create();
            comment.alertDialog.show();
        }
    }
}
