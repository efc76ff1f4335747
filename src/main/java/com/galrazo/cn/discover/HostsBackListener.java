/*
 * Back button handler for hotHostsMain that calls onBackPressed, so it behaves like the system
 * back key.
 */
package com.galrazo.cn.discover;

import android.view.View;

class HostsBackListener implements View.OnClickListener
{
	final hotHostsMain activity;
	HostsBackListener(hotHostsMain activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0)
	{
		activity.onBackPressed();
		
	}

}
