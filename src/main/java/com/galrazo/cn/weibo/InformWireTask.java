/*
 * Reports a posted item to the server on a background thread. The constructor captures the item
 * id, reporter name, report type, optional reason and auth token. doInBackground hands off to
 * doInform, which builds the form fields, posts them to the wire.inform endpoint and parses any
 * non-empty reply into a Bundle. onPostExecute then gives that Bundle to the callback on the UI
 * thread.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.galrazo.cn.model.InformResultParser;

class InformWireTask extends AsyncTask<Object, Object, Object> {
	final HttpTask client;
    private final HttpTask.HttpCallback callback;
    private final long wireGuid;
    private final String informer;
    private final int informType;
    private final String reason;
    private final String authToken;

    InformWireTask(HttpTask wAPI, long wireGuid, String informer, int informType, String reason,  String authToken, HttpTask.HttpCallback callback) {
        client = wAPI;
        this.wireGuid = wireGuid;
        this.informer = informer;
        this.informType = informType;
        this.reason = reason;
        this.authToken = authToken;
        this.callback = callback;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return doInform(params);
    }
    
    /**
     * The varargs are ignored, and every value comes from the constructor. It returns null when
     * the reply is null or empty; otherwise it returns whatever InformResultParser builds from the
     * reply.
     */
    protected Bundle doInform(Object... params) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("wire_guid", wireGuid + ""));
        urlParams.add(new BasicNameValuePair("informer_username", informer));
        urlParams.add(new BasicNameValuePair("inform_type", informType + ""));
        // The reason field is added only when it is non-empty, so a null or blank reason leaves
        // the field out of the form.
        if(reason != null && !reason.equals("")) {       	
        	urlParams.add(new BasicNameValuePair("reason", reason + ""));
        }
        urlParams.add(new BasicNameValuePair("api_key", client.apiKey));
        urlParams.add(new BasicNameValuePair("auth_token", authToken));
        //wire.inform
        String url = client.apiBaseUrl + "wire.inform";
        // This runs inside doInBackground, so the network call stays off the UI thread.
        String result = client.postRequest(url, urlParams, 15000);
        Bundle bundle=null;
        if(result != null && !result.equals("")) {        	
        	bundle = InformResultParser.parseInformResult(result);
        }
        return bundle;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // The callback gets null when no reply text came back, so it must accept a null Bundle.
        callback.onResult((Bundle) result);
    }
    
}
