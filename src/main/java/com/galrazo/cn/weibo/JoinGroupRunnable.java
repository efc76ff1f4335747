/*
 * When run, posts the user name, group id, API key and auth token to the group.join endpoint on
 * whichever thread calls run(). The reply is only logged: nothing is returned or passed on.
 */
package com.galrazo.cn.weibo;

import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class JoinGroupRunnable implements Runnable {
	final HttpTask client;
    private final String username;
    private final int groupId;
    private final String authToken;

    JoinGroupRunnable(HttpTask wAPI, String username, int groupId, String authToken) {
        client = wAPI;
        this.username = username;
        this.groupId = groupId;
        this.authToken = authToken;
    }

    @Override
    public void run() {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("username", username));
        urlParams.add(new BasicNameValuePair("groupid", groupId + ""));
        urlParams.add(new BasicNameValuePair("api_key", client.apiKey));
        urlParams.add(new BasicNameValuePair("auth_token", authToken));
        String url = client.apiBaseUrl + "group.join";
        // The raw reply goes only to the log on the next line, and nothing else reads it.
        String result = client.postRequest(url, urlParams, 10000);
        Logger.e("joinGroup result"+result+"||||");
    }
}
