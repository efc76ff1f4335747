/*
 * Asks the server, on a background thread, whether a user already has a phone bound to the
 * account, and hands the parsed PostInfo to the callback on the UI thread. The request carries the
 * username, the app-wide MyApp.weiboApiKey and the auth token. The reply is logged and then parsed
 * by ResultParser2.parsePhoneValid.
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

// 检查用户是否绑定过手机
class CheckUserPhoneTask extends AsyncTask<Object, Object, Object> {
	private final String username;
	private final String authToken;
	private final HttpTask.HttpCallback callback;
	final HttpTask weiboClient;
	CheckUserPhoneTask(HttpTask weiboClient, String username, String authToken,
			HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.username = username;
		this.authToken = authToken;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return checkUserPhoneBound(params);
	}

	protected PostInfo checkUserPhoneBound(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("username", username));
		paramsList.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		paramsList.add(new BasicNameValuePair("auth_token", authToken));
		// The method name is appended to apiBaseUrl as is, with no separator added here.
		String url = weiboClient.apiBaseUrl + "user.phone_isvalid";
		String result = weiboClient.postRequest(url, paramsList, 15000);
		// No null or empty check is made, unlike CommentRespondTask, so a missing reply goes
		// straight into parsePhoneValid.
		Logger.log("检查用户是否绑定手机接口：" + result);
		return ResultParser2.parsePhoneValid(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The PostInfo reaches the callback typed as a plain Object.
		callback.onResult(result);
	}
}
