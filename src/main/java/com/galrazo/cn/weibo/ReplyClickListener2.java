/*
 * Submits the reply on click. When resultCode is -1 and the loading layer is hidden, it copies the
 * input text into content and shows the loading layer. Unless weiboType is 0, it also runs a new
 * PublishCommentTask.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 提交回复点击事件监听器
 */
class ReplyClickListener2 implements View.OnClickListener {
    final ReplyComment comment;

    ReplyClickListener2(ReplyComment comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (comment.resultCode == -1 && comment.loadingLayout != null &&
                comment.loadingLayout.getVisibility() != View.VISIBLE) {
            comment.content = "";
            comment.content = comment.commentInput.getText().toString();
            // 显示发送进度
            comment.loadingLayout.setVisibility(View.VISIBLE);

            if (comment.weiboType != 0) {
                new WeakReference<ReplyComment.PublishCommentTask>(comment.new PublishCommentTask()).get().execute(new Integer[0]);
            }
        }
    }
}
