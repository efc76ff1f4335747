/*
 * On pull-to-refresh, starts a LoadTopicThread with argument 1 only when playingIndex is 0 and no
 * refresh is running; otherwise the pull is ignored.
 */
package com.galrazo.cn.weibo;

// 微博列表的下拉刷新的实现

class PullRefreshListener2 implements PullToRefreshView.OnRefreshListener
{
	final InteractionWeiBo1	activity;

	PullRefreshListener2( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onRefresh( PullToRefreshView view )
	{
		if( activity.playingIndex == 0 && !activity.refreshing )
		{
			activity.refreshing = true; // 表示正在刷新
			activity.pendingLoad = true; // 表示正准备刷新
			activity.new LoadTopicThread( 1 ).start();
		}
	}
}
