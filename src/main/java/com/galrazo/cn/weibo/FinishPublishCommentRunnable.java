/*
 * Waits 300 ms on whatever thread runs it, then finishes PublishComment. If the sleep throws, the
 * trace is printed and finish is skipped.
 */
package com.galrazo.cn.weibo;

class FinishPublishCommentRunnable implements Runnable {
	
	final PublishComment activity;
	
	FinishPublishCommentRunnable(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(300L);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
