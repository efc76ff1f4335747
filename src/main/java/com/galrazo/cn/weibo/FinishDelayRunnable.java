/*
 * Runs on its own thread: it waits 300 ms and then finishes the PublishComment screen held by its
 * HideKeyboardAndFinishListener parent.
 */
package com.galrazo.cn.weibo;

class FinishDelayRunnable implements Runnable {
	
	final HideKeyboardAndFinishListener parent;
	
	FinishDelayRunnable(final HideKeyboardAndFinishListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(300L);
			parent.activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
