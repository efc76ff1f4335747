/*
 * Posts a get.Activity_Prompt request on a background thread with the radio guid from the
 * constructor, a fixed type of 1 and the requester's api key. It then hands the response string to
 * the callback on the UI thread.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ActivityPromptTask extends AsyncTask<Object, Object, Object> {
  final HttpTask requester;
  private final String guid;
private final HttpTask.HttpCallback callback;

ActivityPromptTask(HttpTask requester, String s,HttpTask.HttpCallback callback){
	this.requester=requester;
	guid = s;
	this.callback=callback;
}
@Override
protected Object doInBackground(Object... params) {
	return fetchPrompt(params);
}
protected String fetchPrompt(Object... params) {
	List<NameValuePair> list = new ArrayList<NameValuePair>();
	list.add(new BasicNameValuePair("radio_guid",guid));
	list.add(new BasicNameValuePair("type","1"));
	list.add(new BasicNameValuePair("api_key", requester.apiKey));
	
	String url = requester.apiBaseUrl + "get.Activity_Prompt";
	// The reply is passed on without parsing, so the callback may receive null or an empty string.
	String result = requester.postRequest(url, list, 10000);
	return result;
}
@Override
protected void onPostExecute(Object param) {
	String result = (String) param;
	callback.onResult(result);
}
}
