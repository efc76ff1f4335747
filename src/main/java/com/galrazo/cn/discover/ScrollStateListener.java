package com.galrazo.cn.discover;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Loads the next page of hot posts when the list is scrolled to its end and comes to rest there.
 */
class ScrollStateListener implements AbsListView.OnScrollListener {
	final hotWeiboMain owner;
	private boolean atEnd = false;

	ScrollStateListener(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All four must hold: at rest, at the end, a footer present, and no refresh running.
		if (scrollState == SCROLL_STATE_IDLE && atEnd && ((ListView) view).getFooterViewsCount() > 0 && !owner.refreshing) {
			new LoadMoreClickListener(owner).onClick(view);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 20 items and 8 visible from index 12, 12 + 8 ≥ 20 counts as the end. An empty list
		// never does.
		atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
