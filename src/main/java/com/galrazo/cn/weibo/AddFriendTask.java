/*
 * Sends a user.friend.add request in the background with the username, friend name, auth token and
 * api key. The server reply is reduced to the string "true" or "false", and that string reaches
 * the callback on the UI thread after doInBackground returns.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.cn.model.SuccessParser2;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AddFriendTask extends AsyncTask<Object, Object, Object> {
	 final HttpTask requester;
	private final String username;
	private final String friendName;
	private final String   authToken;
	private final HttpTask.HttpCallback callback;
	AddFriendTask(HttpTask requester, String username,String friendName,String authToken,HttpTask.HttpCallback callback){
	this.requester=requester;
		this.username = username;
		this.friendName = friendName;
		this.authToken = authToken;
		this.callback=callback;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return addFriend(params);
	}
	
	protected  String addFriend(Object...params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("friend", friendName));
		list.add(new BasicNameValuePair("api_key", requester.apiKey));
		list.add(new BasicNameValuePair("auth_token", authToken));
		String url = requester.apiBaseUrl + "user.friend.add";
		String result = requester.postRequest(url, list,15000);
		// A null or empty reply counts as failure; any other reply is logged and judged by
		// SuccessParser2.isSuccessFlag, so the callback never sees the raw reply.
		if(result != null && !result.equals("")){
			Logger.e("关注某用户："+result);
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
		// param is always the "true" or "false" string built by addFriend, so this cast holds.
		callback.onResult(result);
	}
}
