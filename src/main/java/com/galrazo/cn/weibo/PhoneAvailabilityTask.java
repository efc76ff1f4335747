/*
 * Checks on a background thread whether a phone number is already in use by an account. It passes
 * the parsed PostInfo to the callback on the UI thread. Only the phone number and
 * MyApp.weiboApiKey are sent, with no username or auth token. The reply goes through the same
 * parsePhoneValid as CheckUserPhoneTask.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model2.PostInfo;
import com.galrazo.cn.model.ResultParser2;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 检测手机号码是否被占用
class PhoneAvailabilityTask extends AsyncTask<Object, Object, Object> {
	private final String phone;
	private final HttpTask.HttpCallback callback;

	final HttpTask weiboClient;
	PhoneAvailabilityTask(HttpTask weiboClient, String phone,
			HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.phone = phone;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return checkPhoneAvailable(params);
	}

	protected PostInfo checkPhoneAvailable(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("phone", phone));
		paramsList.add(new BasicNameValuePair("api_key",
				MyApp.weiboApiKey));
		String url = weiboClient.apiBaseUrl + "phone.isvalid";
		String result = weiboClient.postRequest(url, paramsList, 15000);
		// The raw reply is logged before parsing, and it is not checked for null first.
		Logger.log("检测手机号码是否被占用：" + result);
		return ResultParser2.parsePhoneValid(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult(result);
	}
}
