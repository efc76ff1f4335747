/*
 * Records one user recommending another, on a background thread. It posts fromuser, touser, the
 * API key and the auth token to user.recommend.add. A non-empty reply is turned into a String by
 * RecommendUserParser, and a null or empty reply becomes "". onPostExecute passes that String to
 * the callback on the UI thread.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.galrazo.cn.model.RecommendUserParser;

class RecommendUserTask extends AsyncTask<Object, Object, Object> {

    final HttpTask client;
    private final HttpTask.HttpCallback callback;
    private final String fromUser;
    private final String toUser;
    private final String authToken;

    RecommendUserTask(HttpTask wAPI, String fromUser, String toUser, String authToken, HttpTask.HttpCallback callback) {
        client = wAPI;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.authToken = authToken;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return addRecommend(params);
    }

    /**
     * The varargs are unused. All inputs come from the final fields set in the constructor, so the
     * task can be built on one thread and run on the worker thread.
     */
    protected String addRecommend(Object... params) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("fromuser", fromUser));
        urlParams.add(new BasicNameValuePair("touser", toUser));
        urlParams.add(new BasicNameValuePair("api_key", client.apiKey));
        urlParams.add(new BasicNameValuePair("auth_token", authToken));
        String url = client.apiBaseUrl + "user.recommend.add";
        String result = client.postRequest(url, urlParams, 15000);
        // For example, a null reply and a "" reply both give "", so the callback can test for an
        // empty string to detect that no reply came back.
        if(result != null && !result.equals("")) {        	
        	result = RecommendUserParser.parseRecommendUserResult(result);
        }else {
        	result = "";
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        callback.onResult((String) result);
    }
    
}
