/*
 * Dialog button handler that stops TrafficReportService and clears MyApp.recording. It then asks
 * the activity to play the stored channel position.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.discover.TrafficReportService;

class StopTrafficServiceClickListener implements DialogInterface.OnClickListener {
	final InteractionWeiBo1 activity;

	private final int position;

	StopTrafficServiceClickListener(InteractionWeiBo1 interactionWeiBo, int pos)
	{
	   activity = interactionWeiBo;
	   position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent i = new Intent();
		i.setClass(activity, TrafficReportService.class);
		activity.stopService(i);
		MyApp.recording = false;
		// A negative position, e.g. -1, only stops the service and starts no playback.
		if (position >= 0)
		{
			activity.playChannel(position);
		}
	}
}
