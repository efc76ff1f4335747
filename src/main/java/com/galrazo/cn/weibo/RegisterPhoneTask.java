/*
 * Registers an account by phone number and verification code on a background thread, then passes
 * the parsed DetailedProfile to the callback on the UI thread. Unlike RegisterByInviteTask, it
 * makes a single request. It leaves both the outcome and any login data to
 * ResultParser2.parseRegisterResult. The group_guid comes from the program currently selected in
 * MyApp. The branch code, area code, API version and MyApp.weiboApiKey are all read from global
 * state when the task runs.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.model2.DetailedProfile;
import com.galrazo.cn.model.ResultParser2;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 手机号注册并登录
class RegisterPhoneTask extends AsyncTask<Object, Object, Object> {
	private final String name;
	private final String phone;
	private final String clientId;
	private final String password;
	private final String code;
	private final String inviteCode;
	private final String deviceId;
	private final HttpTask.HttpCallback callback;
	final HttpTask weiboClient;

	/**
	 * The parameter order differs from the field order: password comes before clientId and phone.
	 * Callers must pass arguments in this signature's order, since all of them are Strings and a
	 * swap would still compile.
	 */
	RegisterPhoneTask(HttpTask weiboClient, String name, String password,
			String clientId, String phone, String code, String inviteCode,
			String deviceId, HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.name = name;
		this.password = password;
		this.clientId = clientId;
		this.phone = phone;
		this.code = code;
		this.inviteCode = inviteCode;
		this.deviceId = deviceId;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return registerPhoneAndLogin(params);
	}

	/**
	 * 注册手机号并登录
	 */
	protected DetailedProfile registerPhoneAndLogin(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("name", this.name));
		paramsList.add(new BasicNameValuePair("password", this.password));
		// MyApp.currentProgram must be non-null when doInBackground runs, or building the form
		// throws.
		paramsList
				.add(new BasicNameValuePair("group_guid", String
						.valueOf(MyApp.currentProgram
								.getCode())));
		paramsList.add(new BasicNameValuePair("clientID", clientId));
		paramsList.add(new BasicNameValuePair("mark", MyApp.branchCode));
		paramsList.add(new BasicNameValuePair("radioID", MyApp.areaCode));
		paramsList.add(new BasicNameValuePair("level", AppConfig.apiVersion));
		paramsList.add(new BasicNameValuePair("phone", this.phone));
		paramsList.add(new BasicNameValuePair("code", code));
		paramsList.add(new BasicNameValuePair("invite_code", this.inviteCode));
		paramsList.add(new BasicNameValuePair("device_id", this.deviceId));
		paramsList.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));

		String url = weiboClient.apiBaseUrl + "user.register_phone";
		// No null check is made; a missing reply goes straight into parseRegisterResult, and what
		// it returns for that case is what the callback gets.
		String result = weiboClient.postRequest(url, paramsList, 15000);
		Logger.log("手机号注册并登陆接口：" + result);
		return ResultParser2.parseRegisterResult(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult(result);
	}
}
