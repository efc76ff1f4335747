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
			// Reloads only when the sort order is 1; otherwise the flag stays set.
			if (MyApp.sortOrder == 1) {
				host.new LoadStatusesThread(host.weiboType).start();
				host.loadUserInfo(host.ownerId);
			}
		}
	}
}
