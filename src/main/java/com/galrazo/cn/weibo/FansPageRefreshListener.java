/*
 * Each pull-to-refresh builds a new RefreshFansTask inside the given FansPage and executes it with
 * an empty Integer array.
 */
package com.galrazo.cn.weibo;

class FansPageRefreshListener implements PullToRefreshView.OnRefreshListener {

    FansPageRefreshListener(FansPage fanspage) {
        this.fansPage = fanspage;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
    	FansPage.RefreshFansTask getfanspage = fansPage.new RefreshFansTask();
		getfanspage.execute(new Integer[0]);
    }
	final FansPage fansPage;

}
