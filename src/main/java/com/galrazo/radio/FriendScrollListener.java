package com.galrazo.radio;

import android.widget.AbsListView;

/**
 * Keeps the screen's scroll flags: whether the list is being scrolled, and whether its end is
 * shown.
 */
class FriendScrollListener implements AbsListView.OnScrollListener {
	final FriendMain activity;

	FriendScrollListener(FriendMain activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both touch scrolling and flinging count as scrolling; only idle clears the flag.
		activity.scrollFlag = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// False on an empty list. Example: first 10, 5 visible, total 15 gives 15 >= 15, so the
		// end is shown.
		activity.scrollEndFlag = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
