/*
 * Sends a like for one posted item on a background thread. It posts the item id, user name, API
 * key and auth token to wire.add_recommend. A non-empty reply is turned into a String by
 * RecommendAddParser, and a null or empty reply becomes "". onPostExecute hands the result to the
 * callback on the UI thread.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.galrazo.cn.util.Logger;
import com.galrazo.cn.model.RecommendAddParser;

class LikeWireTask extends AsyncTask<Object, Object, Object> {

    final HttpTask client;
    private final HttpTask.HttpCallback callback;
    private final long wireGuid;
    private final String username;
    private final String authToken;

    LikeWireTask(HttpTask wAPI, long wireGuid, String userName, String authToken, HttpTask.HttpCallback callback) {
        client = wAPI;
        this.wireGuid = wireGuid;
        this.username = userName;
        this.authToken = authToken;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("wire_guid", wireGuid + ""));
        urlParams.add(new BasicNameValuePair("username", username));
        urlParams.add(new BasicNameValuePair("api_key", client.apiKey));
        urlParams.add(new BasicNameValuePair("auth_token", authToken));
        // wire.add_recommend //点击"赞",添加微博推荐
        String url = client.apiBaseUrl + "wire.add_recommend";
        Logger.debug("微博点赞："+urlParams.toString());
        String result = client.postRequest(url, urlParams, 15000);
        Logger.debug("微博点赞："+result);
        // A null reply and a "" reply both end up as "", so the callback sees an empty string
        // rather than null when no reply text came back.
        if(result != null && !result.equals("")) {        	
        	result = RecommendAddParser.parseRecommendAddResult(result);
        }else {
        	result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast to String matches what doInBackground returns, which is either the parser's
        // output or "".
        callback.onResult((String) result);
    }
}
