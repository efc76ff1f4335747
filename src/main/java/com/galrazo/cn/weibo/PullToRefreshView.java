package com.galrazo.cn.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrazo.radio.R;

/**
 * A vertical layout around a list that reloads it when pulled down at its top: a header above the
 * list tells to pull, to let go, that it is refreshing, and when it was last updated. The screen
 * starts the reload in its listener and calls one of the onRefreshComplete methods when done.
 */
public class PullToRefreshView extends LinearLayout {

	/** Told when the list is pulled down far enough and let go, or when a refresh is started. */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshView view);
	}

	private final TextView header;
	private OnRefreshListener listener;
	private boolean refreshing;
	/**
	 * -1 means the current touch did not start with the content at its top, so it is not a pull.
	 */
	private float downY = -1;
	/**
	 * Pixels pulled since ACTION_DOWN; reset on every new touch.
	 */
	private int pulled;
	private String lastUpdated = "";

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setOnHeaderRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Shows the refreshing header and starts a refresh, as a pull would. */
	public void headerRefreshing() {
		// A second call while refreshing does nothing, so the listener is told once per refresh.
		if (refreshing) {
			return;
		}
		refreshing = true;
		showHeader(getContext().getString(R.string.pull_refreshing));
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	public void refresh() {
		headerRefreshing();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void onRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated == null ? null : lastUpdated.toString());
		onRefreshComplete();
	}

	public void onHeaderRefreshComplete(String lastUpdated) {
		onRefreshComplete(lastUpdated);
	}

	public void setLastUpdated(String lastUpdated) {
		// Null becomes an empty string, which showHeader treats as no time at all.
		this.lastUpdated = lastUpdated == null ? "" : lastUpdated;
	}

	public void setRefreshTime(String lastUpdated) {
		setLastUpdated(lastUpdated);
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	private void showHeader(String state) {
		header.setText(lastUpdated.length() == 0 ? state : state + "\n" + lastUpdated);
		header.setVisibility(View.VISIBLE);
	}

	/** Whether the content below the header shows its first row at its top. */
	private boolean atTop() {
		// The first visible child other than the header decides; with none, the view counts as at
		// its top.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == header || child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof AbsListView) {
				AbsListView list = (AbsListView) child;
				// An empty list counts as at its top; otherwise its first row must show, not
				// scrolled above the padding.
				return list.getChildCount() == 0
						|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
			}
			return child.getScrollY() == 0;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a touch that starts at the top can become a pull; otherwise the child keeps the
			// gesture.
			downY = atTop() ? event.getY() : -1;
			pulled = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && !refreshing) {
			// Takes over only a downward move longer than the touch slop, so taps and upward moves
			// stay with the list.
			return event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (downY < 0 || refreshing) {
			return super.onTouchEvent(event);
		}
		// 60 dp in pixels: at density 2.0 the list must be pulled 120 px before letting go
		// refreshes.
		int threshold = (int) (60 * getResources().getDisplayMetrics().density);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			pulled = (int) (event.getY() - downY);
			if (pulled > 0) {
				showHeader(getContext().getString(pulled >= threshold ? R.string.pull_release : R.string.pull_down));
			}
			return true;
		case MotionEvent.ACTION_UP:
			downY = -1;
			if (pulled >= threshold) {
				// headerRefreshing returns early while refreshing is true, so the flag must be
				// false before the call.
				refreshing = false;
				headerRefreshing();
			} else {
				header.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			header.setVisibility(View.GONE);
			return true;
		default:
			return true;
		}
	}
}
