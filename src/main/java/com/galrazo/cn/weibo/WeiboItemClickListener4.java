/*
 * Opens the comment menu or the repost menu for a tapped row, chosen by host.currentTab, but only
 * for a logged-in user.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.AdapterView;

import com.galrazo.radio.MyApp;

class WeiboItemClickListener4 implements AdapterView.OnItemClickListener {
	
	final WeiBoInterface host;

	WeiboItemClickListener4(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the data index, so position 1 maps to index 0.
		int position2 = position - 1;
		if (MyApp.autoLoadIntegral) {
			if (host.currentTab == 0) {
				host.showCommentMenu(position2);
			} else {
				host.showRepostMenu(position2);
			}
		}
	}
	
}
