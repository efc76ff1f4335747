/*
 * Footer click handler for GetHostList. While pageIndex is nonzero, it resets pageIndex to 0,
 * installs a new HostHandler and starts a HostFetchThread.
 */
package com.galrazo.cn.weibo;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

class GetHostListMoreClickListener implements android.view.View.OnClickListener {
	final GetHostList holder;

	GetHostListMoreClickListener(GetHostList holder) {
		this.holder = holder;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// A pageIndex of 0 takes the branch that reports that all hosts have already been fetched.
		if (holder.pageIndex != 0) {
			holder.pageIndex = 0;
			holder.handler = holder.new HostHandler();
			holder.new HostFetchThread().start();
		} else {
			Toast.makeText(holder, "已经获取全部主持人", 0);
		}
	}
}
