package com.galrazo.cn.discover;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handles messages from the topic fetch thread.
 */
class TopicLoadHandler extends Handler
{

	final hotTopicMain.FetchTopicsThread loader;

	TopicLoadHandler(hotTopicMain.FetchTopicsThread fetcher)
	{
		this.loader = fetcher;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// What 1 is the end signal; it shows the fetched page and hides the spinner so
			// load-more works again.
			case 1:
				if (loader.page != null) {
					loader.owner.topics = loader.page;
					loader.owner.refreshAdapter();
				}
				loader.owner.footerProgress.setVisibility(View.GONE);
				break;
		}
		super.handleMessage(msg);
	}
}
