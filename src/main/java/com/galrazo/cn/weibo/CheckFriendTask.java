/*
 * Posts username, friendname, auth token and api key to user.checkfriend in the background. It
 * passes only "true" or "false" to the callback on the UI thread.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.cn.model.SuccessParser2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CheckFriendTask extends AsyncTask<Object, Object, Object> {
 final HttpTask requester;
 private final String username;
private final String friendName;
private final String authToken;
private final HttpTask.HttpCallback callback;

CheckFriendTask(HttpTask requester, String username,String friendName,String authToken,HttpTask.HttpCallback callback){
this.requester=requester;
this.username = username;
this.friendName = friendName;
this.authToken = authToken;
this.callback=callback;
}
@Override
protected Object doInBackground(Object... params) {
	return checkFriend(params);
}
protected String checkFriend(Object... params) {
	List<NameValuePair> list = new ArrayList<NameValuePair>();
	list.add(new BasicNameValuePair("username", username));
	// The form key here is friendname, unlike the friend key sent by the add-friend request.
	list.add(new BasicNameValuePair("friendname", friendName));
	list.add(new BasicNameValuePair("api_key", requester.apiKey));
	list.add(new BasicNameValuePair("auth_token", authToken));
	String url = requester.apiBaseUrl + "user.checkfriend";
	String result = requester.postRequest(url, list, 15000);
	// Null or empty replies map to "false"; any other reply is judged by
	// SuccessParser2.isSuccessFlag, so the callback only ever receives one of the two strings.
	if(result != null && !result.equals("")){
		boolean  isSuccess = SuccessParser2.isSuccessFlag(result);
		if(isSuccess){
			return "true";
		}else{
			return "false";
		}
	}else{
		return "false";
	}
}

@Override
protected void onPostExecute(Object param) {
	String result = (String) param;
	callback.onResult(result);
}
}
