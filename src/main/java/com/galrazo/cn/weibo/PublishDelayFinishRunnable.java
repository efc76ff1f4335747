/*
 * Runs on its own thread: it waits 300 ms and then finishes the PublishWeiBo screen held by its
 * PublishHideKeyboardListener parent.
 */
package com.galrazo.cn.weibo;

class PublishDelayFinishRunnable implements Runnable {
	
	final PublishHideKeyboardListener parent;

	PublishDelayFinishRunnable(final PublishHideKeyboardListener parent) {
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
