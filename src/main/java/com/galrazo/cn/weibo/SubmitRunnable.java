/*
 * Closes the repost screen after a 300 ms pause.
 */
package com.galrazo.cn.weibo;

/**
 * 稍候关闭转发界面（等软键盘收起）
 */
class SubmitRunnable implements Runnable {
	final TranspondWeiBo owner;

	SubmitRunnable(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(300L);
			owner.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
