package com.galrazo.cn.weibo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * EditText的内容改变监听器
 * 
 */
class ContentWatcher implements TextWatcher {

    final TranspondWeiBo owner;

    ContentWatcher(TranspondWeiBo owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // highlightMentions() rewrites the box's text, which fires this callback again; the flag makes that
        // nested call skip one round instead of looping.
        if (!owner.sending) {
            // 把文本中的表情转成图片
            owner.sending = true;
            owner.emoticonInserter.highlightMentions(owner,s.toString(), owner.contentEdit);
        } else {
            owner.sending = false;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts down from 140, e.g. 25 typed characters show 115; goes negative when over the
        // limit.
        owner.channelIndex = 140 - s.length();
        owner.hintView.setText(owner.channelIndex + "");
    }
}
