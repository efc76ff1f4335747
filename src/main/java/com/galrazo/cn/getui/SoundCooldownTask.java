/*
 * Runs on its own thread, keeping the owner's canPlaySound false across three one-second sleeps;
 * an interrupt only cuts one sleep short.
 */
package com.galrazo.cn.getui;

// 提示音冷却：3秒内不再播放提示音
class SoundCooldownTask implements Runnable {

	final PushNotifier owner;

	SoundCooldownTask(PushNotifier owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.canPlaySound = false;
		for (int i = 0; i < 3; i++)
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		owner.canPlaySound = true;
	}
}
