package com.galrazo.cn.weibo;

import com.galrazo.radio.MyApp;

/**
 * Starts a reload only if none is running. The flag is cleared by the load handler.
 */
class PersonHomePullRefreshListener implements PullToRefreshView.OnRefreshListener {

	final PersonHome host;

	PersonHomePullRefreshListener(PersonHome host) {
		this.host = host;
	}

	public void onRefresh(PullToRefreshView view) {
		if (!host.flag) {
			host.flag = true;
			// Reloads only when the sort order is 1; otherwise the pull ends at once and the flag is
			// cleared, so a later pull is taken.
			if (MyApp.sortOrder == 1) {
				host.new LoadStatusesThread(host.weiboType).start();
				host.loadUserInfo(host.ownerId);
			} else {
				host.refreshView.onRefreshComplete(host.buildRefreshTimeText());
				host.flag = false;
			}
		}
	}
}
