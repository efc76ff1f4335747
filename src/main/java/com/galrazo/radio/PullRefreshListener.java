package com.galrazo.radio;

import com.galrazo.cn.weibo.PullToRefreshView;

/**
 * A pull on the result list loads its first page again.
 */
class PullRefreshListener implements PullToRefreshView.OnRefreshListener {
	final SearchMain activity;

	PullRefreshListener(SearchMain activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		// Each pull makes a new RefreshTask, because an AsyncTask instance can be executed only
		// once.
		activity.new RefreshTask().execute(new Integer[0]);
	}
}
