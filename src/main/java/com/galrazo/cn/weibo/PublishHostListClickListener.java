/*
 * Opens the GetHostList screen from PublishWeiBo with a plain intent that has no extras and
 * expects no result.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

class PublishHostListClickListener implements View.OnClickListener {
	
	final PublishWeiBo activity;
	
	PublishHostListClickListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(activity, GetHostList.class);
		activity.startActivity(intent);
	}
}
