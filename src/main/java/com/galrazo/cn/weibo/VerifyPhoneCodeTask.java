/*
 * Checks a verification code with the server on a background thread. It passes the PostInfo from
 * ResultParser2.parseVerifyResult to the callback on the UI thread. The form mirrors
 * SendPhoneCodeTask's, adds validid and posts to phone.rev_validid. validType goes through the
 * same InputValidator.toValidType mapping. As there, username and auth_token are included only
 * when MyApp.autoLoadIntegral is true at run time.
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

// 校验手机验证码
class VerifyPhoneCodeTask extends AsyncTask<Object, Object, Object> {
	private final String phone;
	private final String validId;
	private final String groupGuid;
	private final String username;
	private final String authToken;
	/** The verification type. */
	private final int validType;
	private final HttpTask.HttpCallback callback;

	final HttpTask weiboClient;
	/**
	 * The argument order is validType, phone, validId, groupGuid, username, authToken. It differs
	 * from SendPhoneCodeTask's constructor only by validId in the third slot. A swap would still
	 * compile, since those arguments are all Strings.
	 */
	VerifyPhoneCodeTask(HttpTask weiboClient, int validType, String phone,
			String validId, String groupGuid, String username,
			String authToken, HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.validType = validType;
		this.phone = phone;
		this.validId = validId;
		this.groupGuid = groupGuid;
		this.username = username;
		this.authToken = authToken;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return verifyPhoneCode(params);
	}

	/**
	 * 校验验证码
	 */
	protected PostInfo verifyPhoneCode(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("validtype", InputValidator
				.toValidType(this.validType)));
		paramsList.add(new BasicNameValuePair("phone", phone));
		// validId is the one value this form has beyond SendPhoneCodeTask's. It is sent without
		// any empty check.
		paramsList.add(new BasicNameValuePair("validid", validId));
		paramsList.add(new BasicNameValuePair("group_guid", groupGuid));
		paramsList.add(new BasicNameValuePair("mark", MyApp.branchCode));
		// With autoLoadIntegral false, username and authToken are ignored, and the check carries
		// no user identity.
		if (MyApp.autoLoadIntegral) {
			paramsList.add(new BasicNameValuePair("username", username));
		}
		paramsList.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		if (MyApp.autoLoadIntegral) {
			paramsList.add(new BasicNameValuePair("auth_token", authToken));
		}
		String url = weiboClient.apiBaseUrl + "phone.rev_validid";
		String result = weiboClient.postRequest(url, paramsList, 15000);
		Logger.log("校验手机验证码接口：" + result);
		// The raw reply is logged and then parsed with no null check first.
		return ResultParser2.parseVerifyResult(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult(result);
	}
}
