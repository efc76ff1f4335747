/*
 * Submits the reply from the keyboard's Done key under the same conditions as ReplyClickListener2.
 * resultCode must be -1 and the loading layer hidden, and a PublishCommentTask runs only when
 * weiboType is not 0.
 */
package com.galrazo.cn.weibo;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 获取确定键事件监听器
 */
class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    final ReplyComment comment;

    ReplyEditorActionListener(ReplyComment comment) {
        this.comment = comment;
    }

    /*
     * 异步执行发表任务
     * (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 用户点击确定键
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // A visible loading layer marks a send in progress, so repeated Done presses are
            // ignored until it is hidden again.
            if (comment.resultCode == -1 && comment.loadingLayout != null &&
                    comment.loadingLayout.getVisibility() != View.VISIBLE) {
                comment.content = "";
                comment.content = comment.commentInput.getText().toString();
                // 显示发送进度
                comment.loadingLayout.setVisibility(View.VISIBLE);
                // 发表任务
                if (comment.weiboType != 0) {
                    new WeakReference<ReplyComment.PublishCommentTask>(comment.new PublishCommentTask()).get().execute(new Integer[0]);
                }
            }
        }
        // false leaves the action unconsumed, so the editor's default Done handling also runs.
        return false;
    }
}
