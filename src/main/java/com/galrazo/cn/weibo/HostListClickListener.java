/*
 * Opens the GetHostList screen from PublishComment with a plain intent that has no extras and
 * expects no result.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

class HostListClickListener implements View.OnClickListener {
	
	final PublishComment activity;
	
	HostListClickListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(activity, GetHostList.class);
		activity.startActivity(intent);
	}
}
