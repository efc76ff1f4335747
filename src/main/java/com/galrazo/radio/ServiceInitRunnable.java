package com.galrazo.radio;

import com.galrazo.cn.weibo.HttpTask;

/**
 * Started by RadioService when a logged-in listener starts a programme: posts the listener's
 * place with what is being heard, as the interaction screen does for a programme joined.
 */
class ServiceInitRunnable implements Runnable {
	final RadioService service;

	ServiceInitRunnable(RadioService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// -1.0 for either coordinate means no location is known, and nothing is posted.
		if (MyApp.latitude != -1.0 && MyApp.longitude != -1.0) {
			// currentProgramName is read when this runs, not when the runnable was made.
			new HttpTask().addUserLocation(MyApp.latitude, MyApp.longitude, MyApp.district, MyApp.userId,
					"正在收听：" + RadioService.currentProgramName, MyApp.loginName);
		}
	}
}
