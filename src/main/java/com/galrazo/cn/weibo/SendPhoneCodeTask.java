/*
 * Asks the server on a background thread to send a verification code to a phone. It passes the
 * PostInfo from ResultParser2.parseSendResult to the callback on the UI thread.
 * InputValidator.toValidType turns the numeric validType into the string the form sends. The
 * global flag MyApp.autoLoadIntegral, read when the task runs, decides whether username and
 * auth_token are sent. VerifyPhoneCodeTask builds its form the same way.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model2.PostInfo;
import com.galrazo.cn.model.ResultParser2;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 发送手机验证码
class SendPhoneCodeTask extends AsyncTask<Object, Object, Object> {
	private final String groupGuid;
	private final String username;
	private final String authToken;
	private final String phone;
	/** The verification type. */
	private final int validType;
	private final HttpTask.HttpCallback callback;

	final HttpTask weiboClient;
	SendPhoneCodeTask(HttpTask weiboClient, int validType, String phone,
			String groupGuid, String username, String authToken,
			HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.validType = validType;
		this.phone = phone;
		this.groupGuid = groupGuid;
		this.username = username;
		this.authToken = authToken;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendPhoneCode(params);
	}

	/**
	 * 发送验证码
	 */
	protected PostInfo sendPhoneCode(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("validtype", InputValidator
				.toValidType(this.validType)));
		paramsList.add(new BasicNameValuePair("phone", phone));
		paramsList.add(new BasicNameValuePair("group_guid", groupGuid));
		paramsList.add(new BasicNameValuePair("mark", MyApp.branchCode));
		// When autoLoadIntegral is false, the form carries no user identity, and the username and
		// authToken fields are never read.
		if (MyApp.autoLoadIntegral) {
			paramsList.add(new BasicNameValuePair("username", username));
		}
		paramsList.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		// This is a second test of the same flag, placed after api_key. With the flag on, the form
		// order is username, api_key, auth_token.
		if (MyApp.autoLoadIntegral) {
			paramsList.add(new BasicNameValuePair("auth_token", authToken));
		}
		String url = weiboClient.apiBaseUrl + "phone.send_validid";
		String result = weiboClient.postRequest(url, paramsList, 15000);
		// The raw reply is logged and then parsed with no null check first.
		Logger.log("发送手机验证码接口：" + result);
		return ResultParser2.parseSendResult(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult(result);
	}
}
