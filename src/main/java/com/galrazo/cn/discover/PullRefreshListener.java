package com.galrazo.cn.discover;

import com.galrazo.cn.weibo.PullToRefreshView;

/**
 * Pulling the hot posts down loads their first page again (a refresh), one load at a time.
 */
class PullRefreshListener implements PullToRefreshView.OnRefreshListener {
	final hotWeiboMain owner;

	PullRefreshListener(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		if (!owner.refreshing) {
			// Set before the thread starts, so a second pull during the load is ignored. This
			// class never clears the flag.
			owner.refreshing = true;
			owner.new WeiboLoadThread(1, owner.currentType).start();
		}
	}
}
