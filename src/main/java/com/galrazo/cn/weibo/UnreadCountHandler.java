/*
 * Shows or hides the activity's refresh hint according to the unread count carried in each
 * message's what field. It does nothing while the hint view is null.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UnreadCountHandler extends Handler {
	final InteractionWeiBo1 activity;

	UnreadCountHandler(InteractionWeiBo1 interactionWeiBo)
	{
	   super();
	   activity = interactionWeiBo;
	}

	@Override
	public void handleMessage(Message m)
	{
		if (activity.refreshHintView != null)
		{
			// m.what carries the number of unread posts
			if (m.what == 0)
			{
				activity.refreshHintView.setVisibility(View.GONE);
			}
			else if (m.what > 0)
			{
				activity.refreshHintView.setVisibility(View.VISIBLE);
				activity.refreshHintView.setText(m.what + "条未读微博，下拉刷新");
			}
		}
	}
}
