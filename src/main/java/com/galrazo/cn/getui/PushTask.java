/*
 * Runnable that, when run, passes MyApp's current user id, push client id and login name to
 * HttpTask.bindGtAccount.
 */
package com.galrazo.cn.getui;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.HttpTask;

class PushTask implements Runnable {
	final PushReceiver receiver;
	
	PushTask(PushReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		new HttpTask().bindGtAccount(MyApp.userId, MyApp.getPushClientId(), MyApp.loginName);
	}
	
}
