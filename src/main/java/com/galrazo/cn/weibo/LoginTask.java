/*
 * Logs a user in with email and password on a background thread. doLogin posts the credentials,
 * the current program's code as group_guid, the login-way name for way 1 and the shared MyApp API
 * key to user.login. It passes the raw reply to AuthResultParser. The ContactInfo it returns is
 * delivered to the callback on the UI thread.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.model.AuthResultParser;
import com.galrazo.cn.model2.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoginTask extends AsyncTask<Object, Object, Object> {
	final HttpTask client;
    private final HttpTask.HttpCallback callback;
    private final String email;
    private final String password;
    String result = null;
    
    LoginTask(HttpTask wAPI, String email, String password, HttpTask.HttpCallback callback) {
        client = wAPI;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doLogin(params);
    }

    protected ContactInfo doLogin(Object... params) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("email", email));
        urlParams.add(new BasicNameValuePair("password", password));
        // This reads MyApp.currentProgram, so a current program must be set before the task
        // executes, or getCode() fails on the worker thread.
        String group_guid=MyApp.currentProgram.getCode() + "";
        urlParams.add(new BasicNameValuePair("group_guid", group_guid));
        // Login way 1 is fixed here, while ThirdPartyLoginTask sends the way it was constructed
        // with.
        urlParams.add(new BasicNameValuePair("loginway", InputValidator.getLoginWayName(1)));
        // This uses the API key from MyApp rather than client.apiKey, which the token-carrying
        // tasks use.
        urlParams.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
        String url = client.apiBaseUrl + "user.login";
        String response = client.postRequest(url, urlParams, 10000);
        Logger.e("微博登陆||" + response);
        // Whatever the parser returns becomes the task result, and onPostExecute casts it to
        // ContactInfo.
        return AuthResultParser.parseTokenResult(response); 
        
    }
    
    @Override
    protected void onPostExecute(Object result) {
        callback.onResult((ContactInfo) result);
    }
}
