/*
 * Records the list's scroll state on the activity as pageIndex and refreshes the adapter when
 * scrolling stops.
 */
package com.galrazo.cn.weibo;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 滚动状态监听器
 * 
 */
class ScrollStateListener2 implements OnScrollListener {
	final MentionMeWeiBo activity;
	/**
	 * @param activity
	 *            持有者
	 */
	ScrollStateListener2(MentionMeWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.pageIndex = scrollState;
		if(activity.pageIndex == OnScrollListener.SCROLL_STATE_IDLE) {
			// Rows are redrawn once each time scrolling reaches idle, not on every scroll step.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
