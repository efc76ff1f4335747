/*
 * Pull-to-refresh handler for MentionMeWeiBo. When loadCount is 0 and no refresh is running, it
 * marks refreshing, broadcasts a cancel-unread intent with type 1, and starts LoadStatusesThread
 * in mode 1.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;

import com.galrazo.radio.MyApp;

/**
 * 刷新微博列表监听器
 * 
 */
class RefreshListener implements PullToRefreshView.OnRefreshListener {
	final MentionMeWeiBo activity;
	/**
	 * @param activity
	 *            持有者
	 */
	RefreshListener(MentionMeWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {

		if (MyApp.sortOrder == 2) {
			boolean autoLoadIntegral = MyApp.autoLoadIntegral;
		}

		/* 点刷新时取消未读提示 */
		if (activity.loadCount == 0 && !activity.refreshing) {
			// refreshing is set before the thread starts, so later pulls are ignored until it is
			// cleared.
			activity.refreshing = true;
			Intent j = new Intent(MyApp.actionCancelNotReadTag);
			j.putExtra("type", 1);
			activity.sendBroadcast(j);

			// pendingRefresh is true only when MyApp.sortOrder is 1; MentionHandler reads it for
			// mode-1 messages.
			if (MyApp.sortOrder == 1) {
				activity.pendingRefresh = true;
				activity.new LoadStatusesThread(1).start();
			} else {
				activity.pendingRefresh = false;
				activity.new LoadStatusesThread(1).start();
			}
		}
	}

}
