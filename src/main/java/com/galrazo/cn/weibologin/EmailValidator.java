package com.galrazo.cn.weibologin;

import android.content.Context;

import com.galrazo.cn.util.InputValidator;

/**
 * The login helper of the account screens: checks the e-mail address an account is given by.
 */
public class EmailValidator {

	final Context context;

	/** A listener of the helper's input (held by the registration screen). */
	public interface InputListener {
	}

	public EmailValidator(Context context) {
		this.context = context;
	}

	public boolean isValid(String email) {
		return InputValidator.isEmail(email);
	}
}
