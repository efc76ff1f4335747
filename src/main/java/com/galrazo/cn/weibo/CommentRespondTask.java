/*
 * Posts a reply to a comment on a background thread and delivers the result to a callback on the
 * UI thread. The form carries the comment id, the reply text, the client's apiKey and the auth
 * token. A null or empty reply short-circuits to an empty string. Otherwise the response is logged
 * and parsed by StatusParser3.parseStatus.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.cn.model.StatusParser3;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CommentRespondTask extends AsyncTask<Object, Object, Object> {
	private final String commentId;
	private final String text;
	private final String authToken;
	private final HttpTask.HttpCallback callback;

	final HttpTask weiboClient;
	CommentRespondTask(HttpTask weiboClient, String commentId, String text,
			String authToken, HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.commentId = commentId;
		this.text = text;
		this.authToken = authToken;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("commentid", commentId));
		paramsList.add(new BasicNameValuePair("text", text));
		// The key comes from the HttpTask instance here, while the phone and registration tasks
		// read MyApp.weiboApiKey.
		paramsList.add(new BasicNameValuePair("api_key", weiboClient.apiKey));
		paramsList.add(new BasicNameValuePair("auth_token", authToken));

		String url = weiboClient.apiBaseUrl + "wire.comment_respond";
		String response = weiboClient.postRequest(url, paramsList, 8000);

		// Null and "" both map to "", so the callback sees an empty string for a missing reply,
		// never null from this branch.
		if (response == null || response.equals("")) {
			return "";
		}
		// 解析评论
		Logger.log(response);
		return StatusParser3.parseStatus(response);
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult((String) result);
	}
}
