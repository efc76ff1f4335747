/*
 * Reacts to edits of the reply box. onTextChanged runs highlightMentions over the text, and
 * afterTextChanged shows how many of 140 characters remain. For example, 12 characters show 128
 * and 150 characters show -10.
 */
package com.galrazo.cn.weibo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 回复编辑框文本改变事务监听器
 */
class ReplyTextWatcher implements TextWatcher {
    final ReplyComment comment;

    ReplyTextWatcher(ReplyComment comment) {
        this.comment = comment;
    }

    /*
     * 文本内容改变则进行表情处理
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ready flips on every call, so highlightMentions runs only on every other text change.
        if (!comment.ready) {
            comment.ready = true;
            comment.emoticonHelper.highlightMentions(comment, s.toString(), comment.commentInput);
        } else {
            comment.ready = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /*
     * 描绘出输入文本的剩余部分的长度
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 用户还可输入字符的总数(140个字)
        comment.commentLimit = 140 - s.length();
        // 提示框显示用户还可输入的字符数
        comment.hintView.setText(comment.commentLimit + "");
    }
}
