/*
 * Handles a choice in the follow-list source dialog. Item 0 opens AttentionUserPage with
 * weibo_type 1 and item 1 opens it with weibo_type 0. Either choice then dismisses the dialog held
 * by the owning ReplyComment and clears that field.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 关注列表数据源选择监听器
 */
class AttentionListChoiceListener implements DialogInterface.OnClickListener {
    final AttentionListClickListener listener;

    AttentionListChoiceListener(AttentionListClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped position in the two-item array built by AttentionListClickListener;
        // any other value does nothing.
        switch (which) {
            // 电台微博
            case 0:
                Intent i = new Intent(listener.comment, AttentionUserPage.class);
                i.putExtra("weibo_type", 1);
                listener.comment.startActivity(i);
                // Only dismisses when a dialog is stored, then nulls the field so it no longer
                // refers to the closed dialog.
                if (listener.comment.alertDialog != null) {
                    listener.comment.alertDialog.dismiss();
                    listener.comment.alertDialog = null;
                }
                break;

            // 新浪微博
            case 1:
                Intent i2 = new Intent(listener.comment, AttentionUserPage.class);
                i2.putExtra("weibo_type", 0);
                listener.comment.startActivity(i2);
                if (listener.comment.alertDialog != null) {
                    listener.comment.alertDialog.dismiss();
                    listener.comment.alertDialog = null;
                }
                break;

            default:
                break;
        }
    }
}
