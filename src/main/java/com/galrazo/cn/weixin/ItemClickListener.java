/*
 * Grid click handler: it rebuilds the emoticon name table and inserts the emoticon at the clicked
 * position.
 */
package com.galrazo.cn.weixin;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ChatMainWeixin outer;

	ItemClickListener(ChatMainWeixin chatMainWeixin) {
		super();
		this.outer = chatMainWeixin;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// emoticonNames is refreshed before every insert. The position is the grid index passed on
		// to insertEmoticon.
		outer.emoticonNames = outer.emoticonResources.emojiIdToText();
		outer.insertEmoticon(position);
	}
}
