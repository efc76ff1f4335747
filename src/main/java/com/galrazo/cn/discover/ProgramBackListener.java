/*
 * Back button handler for hotProgramMain that calls onBackPressed, as the system back key would.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ProgramBackListener implements View.OnClickListener
{
	final hotProgramMain activity;
	ProgramBackListener(hotProgramMain activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.onBackPressed();
		
	}
}
