/*
 * Tells the server on a background thread to detach the device's current push client id from the
 * logged-in user. Every form value comes from MyApp and AppConfig globals, read when the task
 * runs, so the constructor takes only the HttpTask. The background result is Boolean false for a
 * missing reply. Otherwise it is ResultChecker.isSuccess's verdict on the reply.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.ResultChecker;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class UnbindClientTask extends AsyncTask<Object, Object, Object> {
	final HttpTask weiboClient;
	UnbindClientTask(HttpTask weiboClient) {
		this.weiboClient = weiboClient;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("username", MyApp.userId));
		paramsList.add(new BasicNameValuePair("radioID", MyApp
				.getAreaCode()));
		// clientID is whatever MyApp.getPushClientId returns at this moment, so the request names
		// that id.
		paramsList.add(new BasicNameValuePair("clientID", MyApp
				.getPushClientId()));
		paramsList.add(new BasicNameValuePair("mark", MyApp.branchCode));
		paramsList.add(new BasicNameValuePair("level", AppConfig.apiVersion));
		paramsList.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		paramsList.add(new BasicNameValuePair("auth_token", MyApp.loginName));
		String url = weiboClient.apiBaseUrl + "user.remove_clientID";
		String result = weiboClient.postRequest(url, paramsList, 15000);
		// This check returns before logging, so only non-empty replies are logged and parsed.
		if (result == null || result.equals("")) {
			return false;
		}
		Logger.logWithTag("res", "weiboControl_解绑结果:" + result);
		// 解析结果
		return ResultChecker.isSuccess(result);
	}

	@Override
	protected void onPostExecute(Object result) {
	}
}
