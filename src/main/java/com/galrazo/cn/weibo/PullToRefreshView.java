package com.galrazo.cn.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list holder with a pull-down header: a pull from the top of its list past the threshold and
 * the release refresh the list through the header listener; the screen closes the header when
 * the new page is shown.
 */
public class PullToRefreshView extends LinearLayout {

	/** Asked to refresh when the header is pulled and released. */
	public interface OnRefreshListener {
		public void onRefresh(PullToRefreshView view);
	}

	/** How far (px) the header is pulled before a release refreshes. */
	private static final int pullThreshold = 60;

	private final TextView headerText;
	private OnRefreshListener headerRefreshListener;
	private float downY;
	private boolean refreshing = false;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerText = new TextView(context);
		headerText.setVisibility(View.GONE);
		addView(headerText, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnRefreshListener listener) {
		headerRefreshListener = listener;
	}

	/** Shows the header as refreshing and asks the listener for the new page. */
	public void headerRefreshing() {
		refreshing = true;
		headerText.setText("正在刷新…");
		headerText.setVisibility(View.VISIBLE);
		if (headerRefreshListener != null) {
			headerRefreshListener.onRefresh(this);
		}
	}

	/** Closes the header; the text (e.g. the time of this refresh) shows on the next pull. */
	public void onHeaderRefreshComplete(String lastUpdated) {
		refreshing = false;
		headerText.setVisibility(View.GONE);
		headerText.setText(lastUpdated);
	}

	private boolean listAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				AbsListView list = (AbsListView) getChildAt(i);
				return list.getFirstVisiblePosition() == 0
						&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return !refreshing && event.getY() - downY > pullThreshold / 3 && listAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing) {
				headerText.setText(event.getY() - downY > pullThreshold ? "松开刷新" : "下拉刷新");
				headerText.setVisibility(View.VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!refreshing) {
				if (event.getY() - downY > pullThreshold) {
					headerRefreshing();
				} else {
					headerText.setVisibility(View.GONE);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
