/*
 * Runnable that starts the service described by the stored intent, using InteractionWeiBo1 as the
 * context, each time it runs.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;

class StartServiceRunnable implements Runnable {
	final InteractionWeiBo1 activity;

	private final Intent intent;

	StartServiceRunnable(InteractionWeiBo1 interactionWeiBo, Intent i)
	{
	   activity = interactionWeiBo;
	   intent = i;
	}

	@Override
	public void run()
	{
		activity.startService(intent);
	}
}
