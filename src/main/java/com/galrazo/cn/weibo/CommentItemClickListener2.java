/*
 * Inserts the emoji tapped in PublishComment's grid. The id-to-text table is reloaded from
 * emojiSource before insertEmoji receives the grid position.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final PublishComment activity;
	
	CommentItemClickListener2(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.emojiNames = activity.emojiSource.emojiIdToText();
		activity.insertEmoji(position);
	}
}
