/*
 * Opens PublishWeiBo for the activity's topic when MyApp.autoLoadIntegral is set. Otherwise it
 * shows a message dialog, and nothing is opened.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

class PublishTopicClickListener implements View.OnClickListener {
	final InteractionWeiBo1 activity;

	PublishTopicClickListener(InteractionWeiBo1 interactionWeiBo)
	{
	   activity = interactionWeiBo;
	}

	@Override
	public void onClick(View v)
	{
		if (MyApp.autoLoadIntegral)
		{
			// Only pageType 2 sends isInteraction true. Its channel is -1 when tagMode is 1, and
			// otherwise the current MyApp.lastResultCode.
			if (activity.pageType == 2)
			{
				Intent i = new Intent(activity,
				  PublishWeiBo.class);
				i.putExtra("topic", activity.topicName);

				if (activity.tagMode == 1)
				{
					i.putExtra("channel", -1);
				}
				else
				{
					i.putExtra("channel", MyApp.lastResultCode);
				}
				i.putExtra("isInteraction", true);
				i.putExtra("isTopic", true);
				activity.startActivity(i);
			}
			else
			{
				// Any other pageType always sends channel -1 and isInteraction false.
				Intent i = new Intent(activity,
				  PublishWeiBo.class);
				i.putExtra("topic", activity.topicName);
				i.putExtra("channel", -1);
				i.putExtra("isInteraction", false);
				i.putExtra("isTopic", true);

				activity.startActivity(i);
			}
		}
		else
		{
			activity.showMessageDialog("登录才可以发微博");
		}
	}
}
