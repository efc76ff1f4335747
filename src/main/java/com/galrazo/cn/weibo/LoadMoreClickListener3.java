/*
 * Footer load-more handler for MentionMeWeiBo. It starts LoadStatusesThread in mode 2 while fewer
 * than 200 statuses are loaded, and shows a count-limit toast once 200 are reached.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

/**
 * 加载更多监听器
 * 
 */
class LoadMoreClickListener3 implements View.OnClickListener {
	final MentionMeWeiBo activity;
	/**
	 * @param activity
	 *            持有者
	 */
	LoadMoreClickListener3(MentionMeWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MyApp.sortOrder == 2) {
			boolean autoLoadIntegral = MyApp.autoLoadIntegral;
		}

		// Footer progress visibility works as the in-flight guard: it is made VISIBLE before the
		// thread starts, so further taps do nothing until it is hidden again.
		if (activity.footerProgress.getVisibility() == View.GONE
				&& activity.statuses.size() < 200) {
			activity.footerProgress.setVisibility(View.VISIBLE);

			// pendingLoad is set before the thread starts because MentionHandler reads it when a
			// mode-2 message arrives.
			if (MyApp.sortOrder == 1) {
				activity.pendingLoad = true;
				activity.new LoadStatusesThread(2).start();
			} else {
				activity.pendingLoad = false;
				activity.new LoadStatusesThread(2).start();
			}
		} else if (activity.statuses.size() >= 200) {
			Toast.makeText(activity, R.string.weibo_count_limit,
					Toast.LENGTH_LONG).show();
		}
	}
}
