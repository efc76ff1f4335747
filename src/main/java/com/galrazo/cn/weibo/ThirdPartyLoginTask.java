/*
 * Logs in through an external account in two requests on one background thread. First it posts the
 * open id, login way, group, client and radio ids, the profile fields and blank description and
 * phone fields to app.login_in. The parsed user is stored in the shared AppConfig.currentUser. If
 * that user is non-null, it derives a password from the user's count and image URL and posts it
 * with the user's title to auth.gettoken. onPostExecute gives the callback the raw token reply and
 * the user name. Both are null when the first request yields no user.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.commons.Md5Helper;
import com.galrazo.cn.model.UserInfoParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ThirdPartyLoginTask extends AsyncTask<Object, Object, Object> {
	final HttpTask client;
	/**
	 * PairCallback takes two values, so the token reply and the user name arrive together in one
	 * call.
	 */
	private final HttpTask.PairCallback callback;
    private final String openId;
    private final int loginWay;
    private final String groupGuid;
    private final String clientId;
    private final String radioId;
    private final String userName;
    private final String avatarUrl;
    private final String location;
    private final String gender;
    /**
     * Written in doThirdPartyLogin on the worker thread and read in onPostExecute on the UI
     * thread. It stays null when no user is parsed.
     */
    String username=null;
    
    ThirdPartyLoginTask(HttpTask wAPI,int loginway,String openId, String groupGuid, String clientId, String radioId, String userName, String avatarUrl, String location, String gender,
    		HttpTask.PairCallback callback) {
        client = wAPI;
        this.loginWay = loginway;
        this.openId = openId;
        this.groupGuid = groupGuid;
        this.clientId = clientId;
        this.radioId = radioId;
        this.userName = userName;
        this.avatarUrl =avatarUrl;
        this.location = location;
        this.gender = gender;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doThirdPartyLogin(params);
    }

    protected String doThirdPartyLogin(Object... params) {
        List<NameValuePair> urlParams2 = new ArrayList<NameValuePair>();
        // The same login-way name is sent again in the token request below, so both requests carry
        // the same login way.
        urlParams2.add(new BasicNameValuePair("loginway", InputValidator.getLoginWayName(loginWay)));
        urlParams2.add(new BasicNameValuePair("openid", openId));
        urlParams2.add(new BasicNameValuePair("group_guid", groupGuid));
        urlParams2.add(new BasicNameValuePair("clientID", clientId));
        urlParams2.add(new BasicNameValuePair("mark", MyApp.branchCode));
        urlParams2.add(new BasicNameValuePair("radioID", radioId));
        urlParams2.add(new BasicNameValuePair("level", AppConfig.apiVersion));
        urlParams2.add(new BasicNameValuePair("userinfo[uname]", userName));
        urlParams2.add(new BasicNameValuePair("userinfo[avator]", avatarUrl));
        urlParams2.add(new BasicNameValuePair("userinfo[location]", location));
        urlParams2.add(new BasicNameValuePair("userinfo[gender]", gender));
        // The description and phone fields are always sent as empty strings and never come from
        // the constructor.
        urlParams2.add(new BasicNameValuePair("userinfo[briefdescription]", ""));
        urlParams2.add(new BasicNameValuePair("userinfo[phone]", ""));
        urlParams2.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
        String url = client.apiBaseUrl + "app.login_in";
        Logger.e("第三方登录接口信息注册(发送)：||"+urlParams2.toString());
        String result2 = client.postRequest(url, urlParams2, 10000);//result 为字符串形式的返回，需要对其解析
        Logger.e("第三方登录接口信息注册：||"+result2);  
        
        // Assigned unconditionally, so whatever the parser returns, null included, replaces the
        // app-wide AppConfig.currentUser before the check below.
        AppConfig.currentUser = UserInfoParser.parseUserInfo(result2);
        String result=null;
        if(AppConfig.currentUser!= null){
        	// The account title from the first reply is used both as the token request's user name
        	// and as the second value passed to the callback.
        	username=AppConfig.currentUser.getTitle();
        	
        	List<NameValuePair> urlParams3 = new ArrayList<NameValuePair>();
        	urlParams3.add(new BasicNameValuePair("username", AppConfig.currentUser.getTitle()));
        	// The password is derived, not entered: the value of getCount() + getImageUrl() is
        	// hashed and upper-cased. Only the characters from index 22 onward are sent. For a
        	// 32-character hex hash, that is the last 10 characters. A hash shorter than 22
        	// characters would make substring throw StringIndexOutOfBoundsException.
        	String password=Md5Helper.hashString(AppConfig.currentUser.getCount() + AppConfig.currentUser.getImageUrl()).toUpperCase();
        	urlParams3.add(new BasicNameValuePair("password",password.substring(22)));
        	 urlParams3.add(new BasicNameValuePair("loginway", InputValidator.getLoginWayName(loginWay)));
        	 // 日志中不输出密码
        	 Logger.e("微博登陆发送信息："+username);
        	url = client.apiBaseUrl + "auth.gettoken";
        	result = client.postRequest(url, urlParams3, 10000);
        	Logger.e("微博登陆||" + result);
        }
        // This is null when no user was parsed. Otherwise it is the raw, unparsed auth.gettoken
        // reply.
        return result; 
    }
    
    @Override
    protected void onPostExecute(Object result) {
        callback.onResult((String)result,username);
    }
}
