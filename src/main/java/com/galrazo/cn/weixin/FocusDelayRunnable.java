/*
 * Background task that waits 350 ms and then sends message code 1 to the activity's handler,
 * instead of touching views from this worker thread.
 */
package com.galrazo.cn.weixin;

class FocusDelayRunnable implements Runnable {
	final FocusLoadListener focusListener;

	FocusDelayRunnable(FocusLoadListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		focusListener.outer.handler.sendEmptyMessage(1);
	}
}
