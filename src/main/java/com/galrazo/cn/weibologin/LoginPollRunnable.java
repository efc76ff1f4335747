/*
 * Polls an email check on a worker thread until EmailValidator.stopped is set or an answer
 * arrives, posting outcomes to a ResultHandler as empty messages. Each pass validates the next
 * input, calls fetcher.checkEmail and sleeps one second when the reply has no message key.
 */
package com.galrazo.cn.weibologin;

import android.os.Bundle;

class LoginPollRunnable implements Runnable {
	final EmailValidator owner;

	LoginPollRunnable(final EmailValidator emailValidator,
			final EmailValidator.ResultHandler resultHandler) {
		this.owner = emailValidator;
		callback = resultHandler;
	}

	private final EmailValidator.ResultHandler callback;

	@Override
	public void run() {
		while (!owner.stopped) {
			String email = owner.nextInput();

			// An invalid address sends 5 when it is null and 2 otherwise, then ends polling.
			if (!owner.check(email)) {
				// 邮箱校验失败
				if (email == null) {
					callback.sendEmptyMessage(5);
				} else {
					callback.sendEmptyMessage(2);
				}
				break;
			}

			Bundle bundle = owner.fetcher.checkEmail(email);
			if (owner.stopped) {
				break;
			}
			// When keepPolling rejects this email, the reply is dropped and the next pass starts
			// at once, with no sleep.
			if (!owner.keepPolling(email)) {
				continue;
			}

			if (bundle != null && bundle.containsKey("message")) {

				int message = bundle.getInt("message");

				// Codes 0, 1 and 2 are forwarded unchanged; any other value, e.g. 7, is sent as 3.
				if (message == 0) {
					callback.sendEmptyMessage(0);
				} else if (message == 1) {
					callback.sendEmptyMessage(1);
				} else if (message == 2) {
					callback.sendEmptyMessage(2);
				} else {
					callback.sendEmptyMessage(3);
				}
				break;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached on every loop exit, including stop and break, so polling is false once this
		// thread ends.
		owner.polling = false;
	}
}
