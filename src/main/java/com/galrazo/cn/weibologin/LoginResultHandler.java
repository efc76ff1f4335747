/*
 * Handles the server reply to the login request that SinaUserInfoListener sends, reaching the
 * WeiBoLogin screen through outer.outer.outer. It acts only while loggingIn is set, clears that
 * flag and the progress dialog, and parses the reply; on success it records the session id and
 * real user name, saves credentials derived from AppConfig.currentUser, broadcasts
 * MyApp.actionUpdate and calls onLoginSuccess. Each rejected or failed reply shows a toast
 * instead.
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

class LoginResultHandler implements HttpTask.PairCallback {

	final SinaUserInfoListener outer;

	LoginResultHandler(SinaUserInfoListener sinaUserInfoListener) {
		outer = sinaUserInfoListener;
	}

	@Override
	public void onResult(Object result, Object r_username) {
		// Checking then clearing the flag lets only the first reply through, and
		// ProgressDialogKeyListener clears it on Back, so a reply that arrives after cancelling is
		// dropped.
		if (outer.outer.outer.loggingIn) {
			outer.outer.outer.loggingIn = false;
			if (outer.outer.outer.loginProgressDialog != null) {
				outer.outer.outer.loginProgressDialog.dismiss();
				outer.outer.outer.loginProgressDialog = null;
			}
			if (result != null) {
				String loginResult = (String) result;
				Logger.info("loginResult:" + loginResult);
				// Only the exact text "email error" is read as wrong credentials; every other
				// reply goes to parseLoginResult.
				if (!loginResult.equals("email error")) {
					Article article = WeiBoLogin.parseLoginResult(
							outer.outer.outer,
							(String) result);
					if (article != null && r_username != null) {
						String sessionId = article.getTitle();
						outer.outer.outer.cachedValue = (String) r_username;
						Logger.info("realUserName:"
								+ outer.outer.outer.cachedValue);
						MyApp.loginName = sessionId;
						// A null currentUser fails the login even though a session id was parsed.
						if (AppConfig.currentUser != null) {
							String device = AppConfig.currentUser.getTitle();
							// The ticket is the upper-cased hash of count followed by image URL,
							// cut from index 22; a 32-character hash leaves 10 characters.
							String ticket = Md5Helper
									.hashString(
											new StringBuilder()
													.append(AppConfig.currentUser
															.getCount())
													.append(AppConfig.currentUser
															.getImageUrl())
													.toString()).toUpperCase()
									.substring(22);
							// Code 4 is passed here, where WeiboLoginResultHandler passes 5.
							outer.outer.outer.saveLoginCredentials(device,
									ticket, 4);
							Intent i = new Intent(MyApp.actionUpdate);
							outer.outer.outer.sendBroadcast(i);
							outer.outer.outer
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
						}else {
							Toast.makeText(
									outer.outer.outer,
									"登录失败，请检查网络连接",
									0).show();
						}
					} else {
						Toast.makeText(
								outer.outer.outer,
								"登录失败，请检查网络连接",
								0).show();
					}
				}else {
					Toast.makeText(
							outer.outer.outer,
							"登录失败，账号或密码不正确",
							0).show();
				}
			} else {
				Toast.makeText(
						outer.outer.outer,
						"登录失败，请检查网络连接",
						0).show();
			}
		}
	}
}
