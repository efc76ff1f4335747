/*
 * Waits one second on its own thread, then has the activity send its read broadcast.
 */
package com.galrazo.cn.weixin;

class DelayedInitThread extends Thread {
	final ChatMainWeixin outer;

	DelayedInitThread(ChatMainWeixin weixin) {
		outer = weixin;
	}

	@Override
	public void run() {
		try {
			sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		outer.sendReadBroadcast();
	}
}
