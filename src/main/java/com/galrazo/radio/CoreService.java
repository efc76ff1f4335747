package com.galrazo.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.weibologin.PasswordCipher;

import java.util.ArrayList;
import java.util.List;

/**
 * The background service: CoreLoop re-syncs the station data when it is not ready and does the
 * minute's work, ReminderChecker reminds of subscribed programs, CountdownRunnable counts down
 * subscribeTime, and checkLogin signs the saved account in again through TokenFetcher.
 */
public class CoreService extends Service {
	private static final String cipherKey = "national";

	/** Seconds left of the running countdown; -1 stops it. */
	public static long subscribeTime = 0;

	MyApp app;
	ProgramSyncManager connectionManager;
	Handler handler;
	Handler callbackHandler;
	int startMillis;
	int lastCheckMillis;
	boolean active;
	volatile boolean running;
	volatile boolean connected;
	List subscribeList = new ArrayList();
	NotificationManager notificationManager;
	Notification notification;
	int retryCount;
	private Thread coreLoop;
	private String savedUserName;

	@Override
	public void onCreate() {
		super.onCreate();
		// Posts run on the main thread, ReminderChecker included.
		handler = new Handler(Looper.getMainLooper());
		callbackHandler = new TokenHandler(this);
		connectionManager = ProgramSyncManager.getInstance(getApplicationContext(), handler);
		connected = true;
		coreLoop = new Thread(new CoreLoop(this));
		// Daemon threads do not hold the JVM open on their own.
		coreLoop.setDaemon(true);
		coreLoop.start();
		handler.post(new ReminderChecker(this));
		Thread countdown = new Thread(new CountdownRunnable(this));
		countdown.setDaemon(true);
		countdown.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system restarts the service after killing it, then with a null intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		connected = false;
		running = false;
		// Wakes CoreLoop from a sleep or wait so it sees running is false.
		coreLoop.interrupt();
		super.onDestroy();
	}

	/** The subscriptions kept in the local database. */
	List loadSubscriptions() {
		AppDatabase db = new AppDatabase(this);
		List list = db.getSubscribes();
		db.closeDatabase();
		return list != null ? list : new ArrayList();
	}

	/**
	 * Once a run: when nobody is logged in and an account was saved at login, signs it in again by
	 * fetching a token for it.
	 */
	void checkLogin() {
		if (MyApp.loginChecked || MyApp.autoLoadIntegral) {
			return;
		}
		// Set before the checks, so sign-in is tried at most once per run, even with no account or
		// a bad password.
		MyApp.loginChecked = true;
		SharedPreferences sp = getSharedPreferences("weibo_user_info", 0);
		// Tag 1 means an account was saved at login.
		if (sp.getInt("tag", 0) != 1) {
			return;
		}
		savedUserName = sp.getString("userName0", "");
		String password;
		try {
			password = new PasswordCipher().decrypt(sp.getString("passWord0", ""), cipherKey);
		} catch (Exception e) {
			// A password that cannot be decrypted ends the attempt silently.
			return;
		}
		new Thread(new TokenFetcher(this, savedUserName, password, sp.getInt("loginWay0", 1))).start();
	}

	/** Takes the token that TokenFetcher sends: the saved account is logged in. */
	static class TokenHandler extends Handler {
		final CoreService service;

		TokenHandler(CoreService service) {
			// Main looper, so the MyApp changes and the broadcast happen on the UI thread.
			super(Looper.getMainLooper());
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			MyApp.sessionToken = msg.getData().getString("token");
			MyApp.loginName = MyApp.sessionToken;
			// Falls back to 1 when the saved account has no login way.
			MyApp.sortOrder = service.getSharedPreferences("weibo_user_info", 0).getInt("loginWay0", 1);
			// The server's username of the account (the saved name may be its phone or mail).
			MyApp.userId = msg.getData().getString("username", service.savedUserName);
			MyApp.autoLoadIntegral = true;
			MyApp.loggedIn = true;
			// Sent last, so receivers see every login field already set.
			service.sendBroadcast(new Intent(MyApp.actionWeiboHasLogin));
		}
	}
}
