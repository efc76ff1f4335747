/*
 * Runnable that selects the last message row.
 */
package com.galrazo.cn.weixin;

class ScrollToLastItemRunnable implements Runnable {
	final ChatMainWeixin outer;

	ScrollToLastItemRunnable(ChatMainWeixin weixin) {
		outer = weixin;
	}

	@Override
	public void run() {
		// There are no null checks, so messageList and messages must be set before it runs.
		outer.messageList.setSelection(outer.messages.size() - 1);
	}
}
