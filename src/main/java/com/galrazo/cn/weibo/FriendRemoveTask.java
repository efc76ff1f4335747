/*
 * Removes friendName from the user's friends on a background thread and reports the outcome to the
 * callback on the UI thread as the text "true" or "false". SuccessParser2.isSuccessFlag reduces
 * the reply to that flag. A missing or empty reply counts as failure.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.cn.model.SuccessParser2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FriendRemoveTask extends AsyncTask<Object, Object, Object> {
	private final String username;
	private final String friendName;
	private final String authToken;
	private final HttpTask.HttpCallback callback;
	final HttpTask weiboClient;
	FriendRemoveTask(HttpTask weiboClient, String username, String friendName,
			String authToken, HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.username = username;
		this.friendName = friendName;
		this.authToken = authToken;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestRemoveFriend(params);
	}

	protected String requestRemoveFriend(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("username", username));
		paramsList.add(new BasicNameValuePair("friend", friendName));
		paramsList.add(new BasicNameValuePair("api_key", weiboClient.apiKey));
		paramsList.add(new BasicNameValuePair("auth_token", authToken));
		String url = weiboClient.apiBaseUrl + "user.friend.remove";
		String response = weiboClient.postRequest(url, paramsList, 15000);
		// A null or empty reply gives the same "false" as a refusal from the server, so the
		// callback cannot tell the two apart.
		if (response == null || response.equals("")) {
			return "false";
		}
		// 解析结果
		if (SuccessParser2.isSuccessFlag(response)) {
			return "true";
		} else {
			return "false";
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult((String) result);
	}
}
