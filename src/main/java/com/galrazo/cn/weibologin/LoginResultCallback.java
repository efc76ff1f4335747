/*
 * Handles the account-password login reply for WeiBoLogin by clearing loggingIn, dismissing the
 * progress dialog and reading the ContactInfo result. Code 1 first binds the push client id
 * through weiboClient.bindGtAccount, and only if that returns true are the credentials saved,
 * MyApp.userId set, the update broadcast sent and onLoginSuccess called.
 */
package com.galrazo.cn.weibologin;

import android.content.Intent;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.model2.ContactInfo;
import com.galrazo.cn.weibo.HttpTask;

class LoginResultCallback implements HttpTask.HttpCallback {
	final WeiBoLogin owner;
	private final String password;

	LoginResultCallback(final WeiBoLogin weiBoLogin, final String s) {
		this.owner = weiBoLogin;
		password = s;
	}

	@Override
	public void onResult(final Object result) {
		// A Back press clears loggingIn first, so a reply arriving after cancellation is ignored
		// without a toast.
		if (owner.loggingIn) {
			owner.loggingIn = false;
			if (owner.loginProgressDialog != null) {
				owner.loginProgressDialog.dismiss();
				owner.loginProgressDialog = null;
			}

			if (result != null) {
				ContactInfo info = (ContactInfo) result;
				if (info.getCode() == 1) {
					if (owner.weiboClient
							.bindGtAccount(
									info.getEmail(),
									PushManager.getInstance().getClientid(
											owner.getApplicationContext()),
									info.getAddress())) {
						owner.saveLoginCredentials(owner.userName, password,
								1);
						MyApp.userId = info.getEmail();
						Intent intent = new Intent(MyApp.actionUpdate);
						owner.sendBroadcast(intent);
						owner.onLoginSuccess(true, 1, info.getAddress(), null,
								info.getEmail(), password);
					} else {
						Toast.makeText(owner, "登录失败，请检查网络连接",
								Toast.LENGTH_SHORT).show();
					}
				} else if (info.getCode() == -1) {
					// Only the remark usercannotlogin gives the wrong-credentials toast; every
					// other failure shows the network toast.
					if (info.getRemark().equals("usercannotlogin")) {
						Toast.makeText(owner, "登录失败，账号或密码不正确",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(owner, "登录失败，请检查网络连接",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(owner, "登录失败，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(owner, "登录失败，请检查网络连接",
						Toast.LENGTH_SHORT).show();

			}
		}
	}
}
