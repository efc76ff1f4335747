/*
 * Closes the given MoreTraffic screen when the bound view is clicked.
 */
package com.galrazo.cn.discover;

import android.view.View;

//点击关闭按钮,结束页面
class TrafficFinishClickListener implements View.OnClickListener {
	TrafficFinishClickListener(MoreTraffic activity) {
		this.activity = activity;
	}

	final MoreTraffic activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
