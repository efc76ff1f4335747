/*
 * Sends the typed comment by calling ReplyComment.sendComment on each click; the clicked view is
 * not used.
 */
package com.galrazo.cn.weibo;

import android.view.View;

/**
 * 评论按钮的点击事件监听器，将用户的输入评论发送出去
 */
class ReplyButtonClickListener implements View.OnClickListener {
    final ReplyComment comment;

    ReplyButtonClickListener(ReplyComment comment) {
        this.comment = comment;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        comment.sendComment();
    }
}
