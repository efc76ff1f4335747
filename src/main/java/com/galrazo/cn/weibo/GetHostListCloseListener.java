/*
 * Closes GetHostList by calling finish on it whenever the attached view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class GetHostListCloseListener implements android.view.View.OnClickListener {
	final GetHostList holder;

	GetHostListCloseListener(GetHostList holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.finish();
	}
}
