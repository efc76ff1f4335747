/*
 * Inserts the tapped emoticon into the reply: emoticonCodes is refreshed from
 * emoticonData.emojiIdToText, then the tapped position goes to insertEmoticon.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.AdapterView;

/**
 * 回复表情列表项点击事件监听器
 */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final ReplyComment comment;

    ReplyItemClickListener(ReplyComment comment) {
        this.comment = comment;
    }

    /*
     * 单击插入表情
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        comment.emoticonCodes = comment.emoticonData.emojiIdToText();
        // index is the grid position; the id argument is not used.
        comment.insertEmoticon(index);
    }
}
