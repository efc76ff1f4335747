/*
 * Asks the server on a background thread to delete one post, identified by wireId and sent with
 * the username and auth token. The server's raw reply string goes to the callback on the UI
 * thread. No parsing or null check happens here, so the callback receives exactly what postRequest
 * returned.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DeletePostsTask extends AsyncTask<Object, Object, Object> {
	private final String authToken;
	private final String username;
	private final long wireId;
	private final HttpTask.HttpCallback callback;
	final HttpTask weiboClient;
	DeletePostsTask(HttpTask weiboClient, String authToken, String username,
			long wireId, HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.authToken = authToken;
		this.username = username;
		this.wireId = wireId;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return deletePosts(params);
	}

	protected String deletePosts(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("api_key", weiboClient.apiKey));
		paramsList.add(new BasicNameValuePair("auth_token", authToken));
		paramsList.add(new BasicNameValuePair("username", username));
		// wireId is a long sent as decimal text, so 123456L becomes "123456".
		paramsList.add(new BasicNameValuePair("wireid", String.valueOf(wireId)));
		String url = weiboClient.apiBaseUrl + "wire.delete_posts";
		return weiboClient.postRequest(url, paramsList, 15000);

	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult(result);
	}
}
