/*
 * Handles the server reply for a login started through LoginTaskHolder, reaching the WeiBoLogin
 * screen via parentListener.activity. Its steps match LoginResultHandler: act only while loggingIn
 * is set, clear it and the progress dialog, parse the reply, and on success save credentials from
 * AppConfig.currentUser, broadcast MyApp.actionUpdate and report success. Other outcomes show a
 * toast.
 */
package com.galrazo.cn.weibologin;

import android.content.Intent;
import android.widget.Toast;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.Md5Helper;
import com.galrazo.cn.model.Article;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibo.HttpTask;

class WeiboLoginResultHandler implements HttpTask.PairCallback {

	final LoginTaskHolder outer;

	WeiboLoginResultHandler(LoginTaskHolder loginTaskHolder) {
		outer = loginTaskHolder;
	}

	@Override
	public void onResult(Object result, Object r_username) {
		// Checking then clearing loggingIn lets only the first reply through and drops replies
		// after a cancel.
		if (outer.parentListener.activity.loggingIn) {
			outer.parentListener.activity.loggingIn = false;
			if (outer.parentListener.activity.loginProgressDialog != null) {
				outer.parentListener.activity.loginProgressDialog.dismiss();
				outer.parentListener.activity.loginProgressDialog = null;
			}
			if (result != null) {
				String loginResult = (String) result;
				Logger.info("loginResult:" + loginResult);
				// "email error" is the only reply read as wrong credentials; all others go to
				// parseLoginResult.
				if (!loginResult.equals("email error")) {
					Article article = WeiBoLogin.parseLoginResult(
							outer.parentListener.activity,
							(String) result);
					// Success needs both a parsed article, whose title is the session id, and a
					// non-null real user name.
					if (article != null && r_username != null) {
						String sessionId = article.getTitle();
						outer.parentListener.activity.cachedValue = (String) r_username;
						Logger.info("realUserName:"
								+ outer.parentListener.activity.cachedValue);
						MyApp.loginName = sessionId;
						if (AppConfig.currentUser != null) {
							String device = AppConfig.currentUser.getTitle();
							// The ticket is the upper-cased hash of currentUser count then image
							// URL, from index 22 on; a 32-character hash leaves 10 characters. The
							// same value is recomputed for onLoginSuccess.
							String ticket = Md5Helper
									.hashString(
											new StringBuilder()
													.append(AppConfig.currentUser
															.getCount())
													.append(AppConfig.currentUser
															.getImageUrl())
													.toString()).toUpperCase()
									.substring(22);
							// Code 5 is passed here where LoginResultHandler passes 4.
							outer.parentListener.activity.saveLoginCredentials(device,
									ticket, 5);
							Intent i = new Intent(MyApp.actionUpdate);
							outer.parentListener.activity.sendBroadcast(i);
							outer.parentListener.activity
									.onLoginSuccess(
											true,
											1,
											sessionId,
											null,
											AppConfig.currentUser.getTitle(),
											Md5Helper
													.hashString(
															new StringBuilder()
																	.append(AppConfig.currentUser
																			.getCount())
																	.append(AppConfig.currentUser
																			.getImageUrl())
																	.toString())
													.toUpperCase()
													.substring(22));
							AppConfig.currentUser = null;
						} else {
							Toast.makeText(
									outer.parentListener.activity,
									"登录失败，请检查网络连接",
									0).show();
						}
					} else {
						Toast.makeText(
								outer.parentListener.activity,
								"登录失败，请检查网络连接",
								0).show();
					}
				} else {
					Toast.makeText(
							outer.parentListener.activity,
							"登录失败，账号或密码不正确",
							0).show();
				}
			} else {
				Toast.makeText(
						outer.parentListener.activity,
						"登录失败，请检查网络连接",
						0).show();
			}
		}
	}
}
