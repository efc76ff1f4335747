/*
 * Hides the activity's refreshHintView when a message with what 1 arrives; other codes, or a null
 * view, are ignored.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdHideHandler extends Handler
{
	final InteractionWeiBo1 activity;

	AdHideHandler( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if( msg.what == 1 && activity.refreshHintView != null )
			activity.refreshHintView.setVisibility( View.GONE );
	}
}
