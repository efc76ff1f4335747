package com.galrazo.cn.discover;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handles messages from the program fetch thread.
 */
class ProgramLoadHandler extends Handler
{
	final hotProgramMain.FetchProgramsThread loader;
	ProgramLoadHandler(hotProgramMain.FetchProgramsThread fetcher)
	{
		loader = fetcher;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// What 1 is the fetch's end signal; it shows the fetched page and hides the spinner,
			// which lets the next load-more run.
			case 1:
				if (loader.page != null) {
					loader.owner.programs = loader.page;
					loader.owner.refreshAdapter();
				}
				loader.owner.footerProgress.setVisibility(View.GONE);
				break;
		}
		super.handleMessage(msg);
	}
}
