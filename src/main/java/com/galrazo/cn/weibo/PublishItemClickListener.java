/*
 * Inserts the emoticon tapped in PublishWeiBo's grid. The id-to-text table is reloaded from
 * emoticonSource before insertEmoticon receives the grid position.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.AdapterView;

class PublishItemClickListener implements AdapterView.OnItemClickListener {
	
	final PublishWeiBo activity;
	
	PublishItemClickListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.emoticonMap = activity.emoticonSource.emojiIdToText();
		activity.insertEmoticon(position);
	}
}
