/*
 * Receives load signals for InteractionWeiBo1 on the looper of the thread that created it. For
 * what 0, arg1 selects a mode (0, 1 or 2), and each mode has its own activity flag:
 * loadingOnStart, pendingLoad or pendingRefresh. That flag decides whether loadMoreByMode runs.
 * All messages are ignored once the activity's destroyed flag is set.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;

class InteractionLoadHandler extends Handler {
	final InteractionWeiBo1 activity;

	InteractionLoadHandler(InteractionWeiBo1 interactionWeiBo)
	{
	   super();
	   activity = interactionWeiBo;
	}

	@Override
	public void handleMessage(Message m)
	{
		if (!activity.destroyed)
		{
			switch (m.what)
			{
				case 0 :
				{
					// Each mode loads only on its second signal; the first just sets the flag
					switch (m.arg1)
					{
						case 0 :
						{
							// The flag is never cleared here. Once a mode's flag has been set,
							// every later message for that mode loads.
							if (activity.loadingOnStart)
							{
								activity.loadMoreByMode(m.arg1);
							}
							else
							{
								activity.loadingOnStart = true;
							}
							break;
						}
						case 1 :
						{
							if (activity.pendingLoad)
							{
								activity.loadMoreByMode(m.arg1);
							}
							else
							{
								activity.pendingLoad = true;
							}
							break;
						}
						case 2 :
						{
							if (activity.pendingRefresh)
							{
								activity.loadMoreByMode(m.arg1);
							}
							else
							{
								activity.pendingRefresh = true;
							}
							break;
						}
						// Any other mode, and any other what value, is dropped without effect.
						default :
						{
							break;
						}
					}
					break;
				}
				default :
				{
					break;
				}
			}
		}
	}
}
