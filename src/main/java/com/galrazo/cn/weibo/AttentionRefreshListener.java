/*
 * Each pull-to-refresh gesture creates a new RefreshTask inner instance of the host AttentionPage
 * and calls execute on it.
 */
package com.galrazo.cn.weibo;

class AttentionRefreshListener implements PullToRefreshView.OnRefreshListener {
	 final AttentionPage host;

	    AttentionRefreshListener(AttentionPage host) {
	        this.host = host;
	    }

		@Override
		public void onRefresh(PullToRefreshView view) {
			host.new RefreshTask().execute();
		}
}
