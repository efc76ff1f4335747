/*
 * Fetches a single post by its id on a background thread and hands it to the callback on the UI
 * thread as a weibo4android.Status, or as null. The request is scoped by a group_guid taken from
 * the program currently selected in MyApp, so the lookup depends on that global. The reply is
 * parsed as a list of statuses, and only the first is kept.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.StatusParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import weibo4android.Status;

class GetPostByIdTask extends AsyncTask<Object, Object, Object> {
	private final String authToken;
	private final long postId;
	private final HttpTask.HttpCallback callback;
	final HttpTask weiboClient;
	GetPostByIdTask(HttpTask weiboClient, String authToken, long postId,
			HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.authToken = authToken;
		this.postId = postId;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchPostById(params);
	}

	@SuppressWarnings("unchecked")
	protected weibo4android.Status fetchPostById(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("api_key", weiboClient.apiKey));
		paramsList.add(new BasicNameValuePair("auth_token", authToken));
		paramsList
				.add(new BasicNameValuePair("guid", String.valueOf(this.postId)));
		// MyApp.currentProgram is read without a null check, so it must be set before this task
		// runs.
		paramsList.add(new BasicNameValuePair("group_guid", String
				.valueOf(MyApp.currentProgram.getCode())));
		String url = weiboClient.apiBaseUrl + "wire.get_post_by_id";
		String response = weiboClient.postRequest(url, paramsList, 15000);
		// A missing reply returns null here, before any parsing is tried.
		if (response == null || response.equals("")) {
			return null;
		}
		// 解析
		List<weibo4android.Status> statusList = (List<weibo4android.Status>) StatusParser.parseStatuses(response, 0);
		// An empty or unparsable reply gives null, not an exception, so the callback must accept
		// null.
		if (statusList == null || statusList.size() == 0) {
			return null;
		}
		// If the server returns several statuses, only the first one is passed on.
		weibo4android.Status s = statusList.get(0);
		return s;
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult((weibo4android.Status) result);
	}
}
