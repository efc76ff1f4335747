/*
 * Runnable that confirms the owning PushMessage's pushKey through HttpTask, reading the key when
 * run starts.
 */
package com.galrazo.cn.getui;

import com.galrazo.cn.weibo.HttpTask;

class ServerRelayTask implements Runnable {
	
	final PushMessage owner;

	ServerRelayTask(PushMessage newOwner) {
		owner = newOwner;
	}

	@Override
	public void run() {
		new HttpTask().confirmMessage(owner.pushKey);
	}	
}
