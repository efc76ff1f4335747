/*
 * Deletes one comment on a background thread and hands the server's raw reply to the callback on
 * the UI thread. The comment is identified by guid and commentId and sent with the username and
 * auth token. Like DeletePostsTask, it neither parses the reply nor checks it for null.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RemoveCommentTask extends AsyncTask<Object, Object, Object> {
	private final String authToken;
	private final String username;
	private final long guid;
	private final long commentId;
	private final HttpTask.HttpCallback callback;

	final HttpTask weiboClient;
	RemoveCommentTask(HttpTask weiboClient, String authToken, String username,
			long guid, long commentId, HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.authToken = authToken;
		this.username = username;
		this.guid = guid;
		this.commentId = commentId;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return removeComment(params);
	}

	protected String removeComment(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("api_key", weiboClient.apiKey));
		paramsList.add(new BasicNameValuePair("auth_token", authToken));
		paramsList.add(new BasicNameValuePair("username", username));
		// Both ids are longs converted with String.valueOf, so 42L is sent as "42".
		paramsList.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		paramsList.add(new BasicNameValuePair("commentid", String
				.valueOf(commentId)));
		String url = weiboClient.apiBaseUrl + "wire.comment.remove";
		return weiboClient.postRequest(url, paramsList, 15000);

	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult(result);
	}
}
