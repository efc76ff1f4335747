/*
 * Resets a user's password on a background thread using a verification code. It passes the result
 * of ResultParser2.parseBooleanSuccess to the callback on the UI thread. The user is named by
 * userGuid rather than a username, and no auth token is sent; the key is MyApp.weiboApiKey. No
 * null check is made before parsing.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.ResultParser2;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 重置密码
class ResetPasswordTask extends AsyncTask<Object, Object, Object> {
	private final String userGuid;
	private final String newPassword;
	private final String validCode;
	private final HttpTask.HttpCallback callback;

	final HttpTask weiboClient;
	ResetPasswordTask(HttpTask weiboClient, String userGuid,
			String newPassword, String validCode, HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.userGuid = userGuid;
		this.newPassword = newPassword;
		this.validCode = validCode;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("user_guid", userGuid));
		paramsList.add(new BasicNameValuePair("newpassword", newPassword));
		paramsList.add(new BasicNameValuePair("validcode", validCode));
		paramsList.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		String url = weiboClient.apiBaseUrl + "user.reset_password";
		String result = weiboClient.postRequest(url, paramsList, 15000);
		// Only the server reply is logged here, not the form holding the new password.
		Logger.log("密码重置接口：" + result);
		return ResultParser2.parseBooleanSuccess(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult(result);
	}
}
