/*
 * Start-up task. The first time MyApp.firstLaunch is seen false, the flag is set and clearUnread
 * is called. Every run then reloads the messages and sends code 2, so the handler refreshes and
 * scrolls the list.
 */
package com.galrazo.cn.weixin;

import com.galrazo.radio.MyApp;

class InitTask implements Runnable {
	final ChatMainWeixin outer;

	InitTask(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public void run() {
		if (!MyApp.firstLaunch) {
			MyApp.firstLaunch = true;
			outer.clearUnread();
		}
		outer.messages = outer.loadMessages();
		// View work is left to the handler through message 2 rather than done here.
		outer.handler.sendEmptyMessage(2);
	}
}
