/*
 * Registers a new account with an invite code on a background thread and, on success, logs
 * straight in. It returns a string code to the callback on the UI thread. The form combines the
 * constructor's fields with app-wide values from MyApp and AppConfig. The reply is parsed into a
 * TextPair2: empty text means an error named by its label. Non-empty text means the account was
 * created. getAuthToken is then called with the same username and password, and the title of the
 * returned Article becomes the result.
 */
package com.galrazo.cn.weibo;

import android.os.AsyncTask;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.Article;
import com.galrazo.cn.model.RegisterResultParser;
import com.galrazo.cn.model.TextPair2;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RegisterByInviteTask extends AsyncTask<Object, Object, Object> {
	private final String name;
	private final String username;
	private final String password;
	private final String email;
	private final int groupGuid;
	private final String clientId;
	private final String phone;
	private final String deviceId;
	private final String inviteCode;
	private final HttpTask.HttpCallback callback;

	final HttpTask weiboClient;
	RegisterByInviteTask(HttpTask weiboClient, String name, String username,
			String password, String email, String clientId, int groupGuid,
			String phone, String deviceId, String inviteCode,
			HttpTask.HttpCallback callback) {
		this.weiboClient = weiboClient;
		this.name = name;
		this.username = username;
		this.password = password;
		this.email = email;
		this.clientId = clientId;
		this.groupGuid = groupGuid;
		this.phone = phone;
		this.deviceId = deviceId;
		this.inviteCode = inviteCode;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return registerByInvite(params);
	}

	/**
	 * 根据邀请码注册
	 * 
	 * @return <p>
	 *         1-2：用户名或邮箱已存在
	 *         <p>
	 *         3：注册失败或网络不可用
	 *         <p>
	 *         5：用户昵称重复
	 *         <p>
	 *         6：用户地址有错
	 */
	protected String registerByInvite(Object... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("name", this.name));
		paramsList.add(new BasicNameValuePair("username", this.username));
		paramsList.add(new BasicNameValuePair("password", this.password));
		paramsList.add(new BasicNameValuePair("email", email));
		// radioID comes from MyApp.getAreaCode() here, while RegisterPhoneTask reads
		// MyApp.areaCode directly.
		paramsList.add(new BasicNameValuePair("radioID", MyApp
				.getAreaCode()));
		paramsList.add(new BasicNameValuePair("clientID", clientId));
		paramsList.add(new BasicNameValuePair("group_guid", String
				.valueOf(this.groupGuid)));
		paramsList.add(new BasicNameValuePair("mark", MyApp.branchCode));
		paramsList.add(new BasicNameValuePair("level", AppConfig.apiVersion));
		paramsList.add(new BasicNameValuePair("phone", this.phone));
		paramsList.add(new BasicNameValuePair("device_id", this.deviceId));
		paramsList.add(new BasicNameValuePair("invite_code", this.inviteCode));
		paramsList.add(new BasicNameValuePair("api_key", weiboClient.apiKey));
		// 注册地址
		String url = weiboClient.apiBaseUrl + "user.register_by_invite1";
		// 发起http请求
		String result = weiboClient.postRequest(url, paramsList, 10000);
		// A missing reply and a null parse both give "3", the same code as an unrecognized error
		// label.
		if (result == null || result.equals("")) {
			return "3";
		}
		Logger.log("注册接口：" + result);
		// 解析
		TextPair2 tp2 = (TextPair2) RegisterResultParser.parseRegisterResult(result);
		if (tp2 == null) {
			return "3";
		}
		// Empty text marks a failure, and the label picks the code. For example, label
		// "email_exists" gives "2", while label "3" gives "9". The codes "8" and "9" come from
		// labels "2" and "3" and are not in the Javadoc list.
		if ("".equals(tp2.getText())) {
			if (tp2.getLabel().equals("user_exists")) {
				return "1";
			} else if (tp2.getLabel().equals("email_exists")) {
				return "2";
			} else if (tp2.getLabel().equals("name_exists")) {
				return "5";
			} else if (tp2.getLabel().equals("address_error")) {// 地址有错
				return "6";
			} else if (tp2.getLabel().equals("2")) {
				return "8";
			} else if (tp2.getLabel().equals("3")) {
				return "9";
			} else {
				return "3";
			}
		} else {
			if (tp2.getLabel().equals("1")) {
			} else if (tp2.getLabel().equals("4")) {
			}
			// The same credentials are used to log in at once. The result is then the Article
			// title, so callers must tell it apart from the numeric codes. "4" means the account
			// was created but getAuthToken returned null.
			Article article = weiboClient.getAuthToken(this.username,
					this.password, 1);
			if (article != null) {
				return article.getTitle();
			} else {
				return "4";
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onResult((String) result);
	}
}
