/*
 * Handles a click on a fan's follow button. It reads the fan's current followed flag, stored as
 * isRead, and passes it to FansPage.requestFans together with the row tag, the position, and the
 * fan's name and timestamp.
 */
package com.galrazo.cn.weibo;

import android.view.View;

/**
 * @see Follow toggle button listener.
 */
class FansPageFollowClickListener implements android.view.View.OnClickListener {
	final FansPage.FansAdapter holder;
	private final int position;
	private final String tag;

	FansPageFollowClickListener(FansPage.FansAdapter holder, int position, String tag) {
		this.holder = holder;
		this.position = position;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		// The fan is read from the list at click time, so the captured position must still be a
		// valid index into fans.
		boolean currentlyFollowed = holder.page.fans.get(position).isRead();
		holder.page.requestFans(currentlyFollowed, tag, position,
				holder.page.fans.get(position).getName(),
				holder.page.fans.get(position).getTimestamp());
	}
}
