package com.galrazo.cn.weibologin;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.Article;
import com.galrazo.cn.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Logs in with the account and password typed on the bind screen (auth.gettoken), then starts the
 * bind of that account with its token.
 */
class BindLoginTask extends AsyncTask<Object, Object, String> {
	final WeiBoBind owner;
	private final String account;
	private final String password;

	BindLoginTask(WeiBoBind weiBoBind, String account, String password) {
		this.owner = weiBoBind;
		this.account = account;
		this.password = password;
	}

	@Override
	protected String doInBackground(Object... params) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("username", account));
		parameters.add(new BasicNameValuePair("password", password));
		// The login way is always 1 here, whatever the account was saved with.
		parameters.add(new BasicNameValuePair("loginway", InputValidator.getLoginWayName(1)));
		// Runs off the UI thread; the reply string goes to onPostExecute.
		return owner.requestBindRemote(MyApp.weiboRestUrl + "auth.gettoken", parameters);
	}

	@Override
	protected void onPostExecute(String result) {
		Article token = owner.parseBindResult(owner, result);
		// A failed login ends here: the progress dialog closes and no bind starts.
		if (token == null) {
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
				// Cleared so that later code does not dismiss the same dialog again.
				owner.progressDialog = null;
			}
			return;
		}
		// The token reply names the account's username beside the token.
		owner.startBindTask(token.getAvatar(), password, token.getTitle(), owner.userId, owner.screenName);
	}
}
