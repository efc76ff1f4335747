/*
 * Asks the SSO server in the background whether a uid may be bound to a Weibo id, then on the UI
 * thread closes the owner's progress dialog and saves the binding or shows a toast. The reply from
 * requestBindRemote is parsed by LoginParser into a Profile, and that Profile's email field is
 * read as a status code.
 */
package com.galrazo.cn.weibologin;

import android.os.AsyncTask;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.LoginParser;
import com.galrazo.cn.model.Profile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class BindTask extends AsyncTask<Object, Object, Object> {
	final WeiBoBind owner;

	BindTask(final WeiBoBind weiBoBind, String uid, String weiboId,
			String accessToken, String openId, String nickname) {
		super();
		this.owner = weiBoBind;
		this.uid = uid;
		this.weiboId = weiboId;
		this.accessToken = accessToken;
		this.openId = openId;
		this.nickname = nickname;
	}

	private final String uid;
	private final String weiboId;
	private final String accessToken;
	private final String openId;
	private final String nickname;

	@Override
	protected Object doInBackground(Object... params) {
		return queryBinding(params);
	}

	/**
	 * Only uid and weibo are sent; accessToken, openId and nickname are used after a successful
	 * reply.
	 */
	protected Profile queryBinding(Object... params) {
		String locationUrl = MyApp.ssoUrl + "/json/s.php";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("uid", uid));
		parameters.add(new BasicNameValuePair("weibo", weiboId));
		return (Profile) LoginParser.parseLogin(owner
				.requestBindRemote(locationUrl, parameters));
	}

	@Override
	protected void onPostExecute(Object result) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}

		// A null result dismisses the dialog but shows no toast.
		if (result != null) {
			Profile recipient = (Profile) result;
			if (recipient != null && recipient.getEmail() != null) {
				// Status "0" counts as success only when the returned name equals the uid sent,
				// e.g. uid "42" needs name "42"; "2" shows the already-bound toast; anything else
				// shows bind failure.
				if (recipient.getEmail().equals("0")
						&& uid.equals(recipient.getName())) {
					owner.saveAccount(accessToken, openId);
					owner.sendBindResult(openId, nickname);
				} else if (recipient.getEmail().equals("2")) {
					Toast.makeText(owner, "该电台微博账号已被绑定", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(owner, "绑定失败", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(owner, "绑定失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
