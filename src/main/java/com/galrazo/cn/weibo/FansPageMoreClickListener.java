/*
 * Loads the next page of fans when clicked. It does nothing while a load is running or once
 * pageSize has reached its 200 cap.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

/**
 * @see More fans pagination.
 */
class FansPageMoreClickListener implements android.view.View.OnClickListener {
	final FansPage holder;

	FansPageMoreClickListener(FansPage holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// A visible progress bar means a load is in flight, so repeated clicks are ignored.
		if (holder.progressBar.getVisibility() == View.GONE) {
			if (holder.pageSize <= 200) {
				// At exactly 200 the user is told there is no more data; above 200 the click is
				// silently ignored.
				if (holder.pageSize == 200) {
					Toast.makeText(holder, R.string.noMoreData, Toast.LENGTH_LONG)
							.show();
					return;
				}
				// A new task object is created for each click, because an AsyncTask instance can
				// execute only once.
				holder.new LoadMoreFansTask().execute(new Integer[0]);
			}
		}
	}
}
