package com.galrazo.cn.weibologin;

import android.content.Context;

import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.radio.MyApp;

/**
 * The login helper of the account screens: checks the e-mail address an account is given by.
 */
public class EmailValidator {

	final Context context;
	/** Set while a profile request runs; UserInfoCallback clears it. */
	boolean busy;

	/** A listener of the helper's input (held by the registration screen). */
	public interface InputListener {
	}

	public EmailValidator(Context context) {
		this.context = context;
	}

	/**
	 * Loads the signed-in user's profile (user.get_profile) into MyApp.currentStation and the saved
	 * profile, through UserInfoCallback; a request already running is not started twice.
	 */
	public void loginWithSina() {
		if (busy) {
			return;
		}
		busy = true;
		new HttpTask().asyncRequestWithCallback(MyApp.userId, MyApp.loginName, new UserInfoCallback(this));
	}

	public boolean isValid(String email) {
		return InputValidator.isEmail(email);
	}
}
