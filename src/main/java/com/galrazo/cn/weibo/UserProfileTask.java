/*
 * Fetches a user's profile on a background thread by posting the user name, API key and auth token
 * to user.get_profile. It passes the raw reply string, with no parsing and no null or empty check,
 * to the callback on the UI thread.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.galrazo.cn.util.Logger;

class UserProfileTask extends AsyncTask<Object, Object, Object> {

    final HttpTask client;
    private final HttpTask.HttpCallback callback;
    private final String username;
    private final String authToken;

    UserProfileTask(HttpTask wAPI, String userName, String authToken, HttpTask.HttpCallback callback) {
        client = wAPI;
        this.username = userName;
        this.authToken = authToken;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchUserProfile(params);
    }

    /**
     * Unlike the like and recommend tasks, no empty-string substitution happens here, so the
     * callback receives exactly what postRequest returned.
     */
    protected String fetchUserProfile(Object... params) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("username", username));
        urlParams.add(new BasicNameValuePair("api_key", client.apiKey));
        urlParams.add(new BasicNameValuePair("auth_token", authToken));
        String url = client.apiBaseUrl + "user.get_profile";
        String result = client.postRequest(url, urlParams, 15000);
        // Both the reply and the sent field list are logged after the request completes.
        Logger.debug("getUserInfoAsync:result:"+result);
        Logger.debug("FunctionDetailUser:params"+urlParams);
        return result;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // The callback receives unparsed server text and must parse it itself.
        callback.onResult((String) result);
    }
    
}
