/*
 * Pull-to-refresh handler for showTraffic that starts a fresh TrafficLoader on its own thread on
 * each pull.
 */
package com.galrazo.cn.discover;

import com.galrazo.cn.weibo.PullToRefreshView;

class RefreshCallbackImpl implements PullToRefreshView.OnRefreshListener {
	final showTraffic outer;

	RefreshCallbackImpl(showTraffic e) {
		outer = e;
	}

	public void onRefresh(PullToRefreshView pulltorefreshview) {
		showTraffic.TrafficLoader trafficloader = outer.new TrafficLoader();
		(new Thread(trafficloader)).start();
	}
}
