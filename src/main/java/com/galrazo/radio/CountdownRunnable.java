/*
 * Counts service.subscribeTime down by 5 every five seconds while service.running holds. Once the
 * value is 5 or less it becomes 0 and running is cleared, except that -1 is kept as is; for
 * example 12 becomes 7, then 2, then 0.
 */
package com.galrazo.radio;

class CountdownRunnable implements Runnable {
	final CoreService service;

	CountdownRunnable(CoreService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.running = true;
		while (service.running) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 倒计时
			if (service.subscribeTime > 5) { // 时间未到，倒计时
				service.subscribeTime -=5;
			} else {
				if (service.subscribeTime == -1)
				{
					service.running = false;
				}
				else
				{
					service.subscribeTime = 0;
					service.running = false;
				}
				break;
			}
		}
	}
}
