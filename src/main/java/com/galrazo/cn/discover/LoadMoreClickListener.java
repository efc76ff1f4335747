package com.galrazo.cn.discover;

import android.view.View;

/**
 * The footer of the hot posts loads their next page.
 */
class LoadMoreClickListener implements View.OnClickListener {
	final hotWeiboMain owner;

	LoadMoreClickListener(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The footer's spinner may be absent.
		if (owner.loadMoreProgress != null) {
			owner.loadMoreProgress.setVisibility(View.VISIBLE);
		}
		// Load type 2 means more. currentType keeps the next page on the same list.
		owner.new WeiboLoadThread(2, owner.currentType).start();
	}
}
