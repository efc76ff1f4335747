package com.galrazo.cn.weixin;

/**
 * Started when the input field is tapped: waits for the soft keyboard to open, then has the chat
 * screen's handler scroll to the last message (what 1), as FocusDelayRunnable does on focus.
 */
class LoadMoreTask implements Runnable {
	final LoadMoreClickListener clickListener;

	LoadMoreTask(LoadMoreClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		clickListener.outer.handler.sendEmptyMessage(1);
	}
}
