package com.galrazo.radio;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The one countdown after a password-reset mail: it counts the seconds until another mail may be
 * sent, and broadcasts MyApp.actionChronograph each second so that the screens show them.
 */
public class CountdownTimer {
	/** Seconds between two reset mails. */
	static final int resetSeconds = 60;

	/**
	 * One timer per process; getInstance makes it on first use and hands back the same object
	 * afterwards.
	 */
	private static CountdownTimer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int remainingSeconds = 0;

	private CountdownTimer() {
	}

	/**
	 * Synchronized so two threads asking at the same time for the first time still get a single
	 * instance.
	 */
	public static synchronized CountdownTimer getInstance() {
		if (instance == null) {
			instance = new CountdownTimer();
		}
		return instance;
	}

	/**
	 * Makes no new timer; every caller shares the one count.
	 */
	public static CountdownTimer create() {
		return getInstance();
	}

	public int getRemainingSeconds() {
		return remainingSeconds;
	}

	/** Starts the count again from resetSeconds. */
	public void start(final Context context) {
		// The application context keeps the tick chain from holding a screen alive for the full
		// minute.
		final Context app = context.getApplicationContext();
		// Drops any pending tick before restarting; without this, a second start would run two
		// chains and count down twice as fast.
		handler.removeCallbacksAndMessages(null);
		remainingSeconds = resetSeconds;
		// The first tick runs at once, so the screens get 60, 59, …, 0: 61 broadcasts over 60
		// seconds. The tick at 0 posts nothing more.
		handler.post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(new Intent(MyApp.actionChronograph));
				if (remainingSeconds > 0) {
					remainingSeconds--;
					handler.postDelayed(this, 1000);
				}
			}
		});
	}
}
