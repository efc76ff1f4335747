/*
 * Footer click handler. While no footer progress is showing and fewer than 200 posts are listed,
 * it starts a mode-2 LoadTopicThread. Once the list holds 200 or more posts, it shows a list-full
 * toast instead.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

class LoadMoreClickListener2 implements View.OnClickListener {
	final InteractionWeiBo1 activity;

	LoadMoreClickListener2(InteractionWeiBo1 interactionWeiBo)
	{
	   activity = interactionWeiBo;
	}

	@Override
	public void onClick(View v)
	{
		// Visible footer progress means a load is already running. A click then does nothing
		// unless the list is full, e.g. 150 posts with progress visible has no effect.
		if ((activity.footerProgress.getVisibility() == View.GONE)
		  && (activity.displayStatuses.size() < 200))
		{
			activity.footerProgress.setVisibility(View.VISIBLE);
			// The flag is set first so LoadTopicThread's mode-2 message loads on its first signal.
			activity.pendingRefresh = true;
			activity.new LoadTopicThread(2)
			  .start();
		}
		else if (activity.displayStatuses.size() >= 200)
		{
			Toast.makeText(activity, R.string.listFullMessage,
			  Toast.LENGTH_LONG).show();
		}
	}
}
