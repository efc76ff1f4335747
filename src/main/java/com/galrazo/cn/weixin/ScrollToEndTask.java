/*
 * Runnable posted by ChatMainHandler for code 1. It selects the last row and reaches the activity
 * through the handler's outer field.
 */
package com.galrazo.cn.weixin;

class ScrollToEndTask implements Runnable {
	final ChatMainHandler outer;

	ScrollToEndTask(ChatMainHandler chatMainHandler) {
		outer = chatMainHandler;
	}

	@Override
	public void run() {
		// Skips when the list or the messages are null. An empty list still gives
		// setSelection(-1).
		if(outer.outer.messageList!=null&&outer.outer.messages!=null)
		outer.outer.messageList.setSelection(outer.outer.messages.size() - 1);
	}
}
