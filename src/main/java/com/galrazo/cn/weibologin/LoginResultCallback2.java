/*
 * Handles the server's reply to the login request, but only while the activity reached through
 * owner.owner is still marked as logging in. It first clears that state and closes the progress
 * dialog, so the reply is acted on once. An "email error" reply means a wrong account or password.
 * Any other non-null reply is parsed. A successful parse, together with an account name and
 * AppConfig.currentUser, stores the name and credentials, broadcasts an update and reports
 * success. Every other outcome shows a network-failure toast.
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

/**
 * 登录结果处理器
 */
class LoginResultCallback2 implements HttpTask.PairCallback {
	/** 外层用户信息监听器 */
	final UserInfoFetchListener loginActivity;

	/**
	 * 构造器
	 * 
	 * @param loginActivity
	 *            外层用户信息监听器
	 */
	LoginResultCallback2(UserInfoFetchListener loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onResult(Object loginResult, Object accountName) {
		if (loginActivity.owner.owner.loggingIn) {
			loginActivity.owner.owner.loggingIn = false;
			if (loginActivity.owner.owner.loginProgressDialog != null) {
				loginActivity.owner.owner.loginProgressDialog.dismiss();
				loginActivity.owner.owner.loginProgressDialog = null;
			}
			String userName = null;
			if (loginResult != null) {
				Logger.debug("loginResult:" + (String) loginResult);
				String temp = (String) loginResult;
				if(!temp.equals("email error")){
					Article resultArticle = WeiBoLogin.parseLoginResult(loginActivity.owner.owner,
									(String) loginResult);
					// Success needs both a parsed article and a non-null accountName; the
					// article's title becomes the displayed user name.
					if (resultArticle != null && accountName != null) {
						userName = resultArticle.getTitle();
						loginActivity.owner.owner.cachedValue = (String) accountName;
						Logger.debug("realUserName:"
								+ loginActivity.owner.owner.cachedValue);
						// 重新保存用户名
						MyApp.loginName = userName;
						// 保存密码的MD5码
						if (AppConfig.currentUser != null) {
							// saveLoginCredentials and onLoginSuccess both get the same value: the
							// uppercased hash of currentUser's count joined with its image URL,
							// taken from index 22 onward.
							loginActivity.owner.owner.saveLoginCredentials(
									AppConfig.currentUser.getTitle(),
									Md5Helper
											.hashString(
													AppConfig.currentUser
															.getCount()
															+ AppConfig.currentUser
																	.getImageUrl())
											.toUpperCase().substring(22), 3);
							Intent updateAction = new Intent(MyApp.actionUpdate);
							loginActivity.owner.owner
									.sendBroadcast(updateAction);
							// 直接调用登录成功的回调函数
							loginActivity.owner.owner
									.onLoginSuccess(
											true,
											1,
											userName,
											null,
											AppConfig.currentUser.getTitle(),
											Md5Helper
													.hashString(
															AppConfig.currentUser
																	.getCount()
																	+ AppConfig.currentUser
																			.getImageUrl())
													.toUpperCase()
													.substring(22));
							// currentUser is cleared once it has been used, so a later reply with
							// no new user set falls into the failure toast below.
							AppConfig.currentUser = null;
						} else {
							// The reply parsed, but no current user is available, and this is
							// reported to the user in the same way as a network failure.
							Toast.makeText(loginActivity.owner.owner,
									"登录失败，请检查网络连接", Toast.LENGTH_SHORT)
									.show();
						}
	
					} else {
	
						Toast.makeText(loginActivity.owner.owner, "登录失败，请检查网络连接",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(loginActivity.owner.owner, "登录失败，账号或密码不正确", Toast.LENGTH_SHORT).show();
				}

			} else {
				// A null reply means the request produced no answer and is treated as a network
				// failure.
				Toast.makeText(loginActivity.owner.owner, "登录失败，请检查网络连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
