/*
 * Closes HotTopic by calling finish on it whenever the attached view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class HotTopicCloseListener implements android.view.View.OnClickListener {
	final HotTopic holder;

	HotTopicCloseListener(HotTopic holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.finish();
	}
}
