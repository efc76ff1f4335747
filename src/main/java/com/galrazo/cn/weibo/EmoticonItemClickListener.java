/*
 * Grid item click on the repost page: the clicked position goes to the page's insertEmoticon.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.AdapterView;

/**
 * 转发微博中表情列表项点击监听器：在光标处插入所点的表情
 */
class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
	final TranspondWeiBo owner;

	EmoticonItemClickListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// emoticonByResId is set from emoticonData before insertEmoticon receives the position.
		owner.emoticonByResId = owner.emoticonData.emojiIdToText();
		owner.insertEmoticon(position);
	}
}
