package com.galrazo.cn.weibologin;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.radio.MyApp;

/**
 * The login helper of the account screens: checks the e-mail address an account is given by.
 */
public class EmailValidator {

	final Context context;
	/** Asks the server about an address (check.email). */
	final HttpTask fetcher = new HttpTask();

	/** The address last typed, which a poll checks; null when there is none. */
	volatile String input;

	/** Set to end a running poll; a poll clears polling when it ends. */
	volatile boolean stopped;
	volatile boolean polling;

	/** Set while a profile request runs. */
	volatile boolean busy;

	/** A listener of the helper's input (held by the registration screen). */
	public interface InputListener {
	}

	/** Gets the outcome of a poll: 0, 1, 2 the server's answer, 2 a bad address, 3 another answer, 5 no address. */
	public static class ResultHandler extends Handler {
	}

	public EmailValidator(Context context) {
		this.context = context;
	}

	/**
	 * Loads the signed-in user's profile (user.get_profile) into MyApp.currentStation and the saved
	 * profile, through UserInfoCallback, then taps the view that asked for it again, which now opens
	 * the page; a request already running is not started twice.
	 */
	public void loginWithSina(final View tapped) {
		// Keeps a second tap from starting another request while one runs.
		if (busy) {
			return;
		}
		busy = true;
		final UserInfoCallback saver = new UserInfoCallback(this);
		new HttpTask().asyncRequestWithCallback(MyApp.userId, MyApp.loginName, new HttpTask.HttpCallback() {
			public void onResult(Object result) {
				saver.onResult(result);
				// Without a stored profile the view is not tapped again.
				if (MyApp.currentStation != null) {
					tapped.performClick();
				}
			}
		});
	}

	public boolean isValid(String email) {
		return InputValidator.isEmail(email);
	}

	/**
	 * input can change at any time, so read it once per check and compare later with keepPolling.
	 */
	String nextInput() {
		return input;
	}

	boolean check(String email) {
		// Null gives false here before isValid would see it.
		return email != null && isValid(email);
	}

	/** Whether the answer for this address still counts: the address was not changed meanwhile. */
	boolean keepPolling(String email) {
		// email must not be null; an input cleared to null gives false and ends the poll.
		return email.equals(input);
	}
}
