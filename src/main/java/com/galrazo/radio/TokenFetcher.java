/*
 * Runnable that asks HttpTask for an auth token using the stored login name, password and type.
 * When a token comes back and a current program exists, it fetches that program's comperes. It
 * then sends the token title as "token" and its avatar field as "username" to
 * service.callbackHandler.
 */
package com.galrazo.radio;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.cn.model.Article;
import com.galrazo.cn.weibo.HttpTask;

// 登录凭证获取线程
class TokenFetcher implements Runnable {
	private final String loginName;
	private final String password;
	private final int loginType;
	final CoreService service;
	
	TokenFetcher(CoreService service, String loginName, String password, int loginType) {
		this.service = service;
		this.loginName = loginName;
		this.password = password;
		this.loginType = loginType;
	}

	@Override
	public void run() {
		HttpTask task = new HttpTask();
		Article token = task.getAuthToken(loginName, password, loginType);

		// Nothing is sent when the token is null or no program is current, so a failed token
		// request produces no message.
		if (token != null && MyApp.currentProgram != null) {
			task.getComperes(String.valueOf(MyApp.currentProgram.getCode()), "0", "0");
			String t = token.getTitle();
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("token", t);
			data.putString("username", token.getAvatar());
			msg.setData(data);
			service.callbackHandler.sendMessage(msg);
		}
	}
}
