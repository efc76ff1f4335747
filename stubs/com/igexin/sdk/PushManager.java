/*
 * Stand-in for the getui push SDK's PushManager (not served by any registry). It gives this
 * install a client id of its own and keeps it, and tells the app its client id as the SDK does,
 * through the broadcast that com.galrazo.cn.getui.PushReceiver handles (action 10002). It stands
 * in for the push connection too: the push server hands a payload for a client id to receive(),
 * which passes it on to the app of that client id as the receiver's payload broadcast (10001).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

	/** The action of the broadcasts to the app's push receiver (declared in the manifest). */
	public static final String ACTION = "com.igexin.sdk.action.standin";

	private static final PushManager INSTANCE = new PushManager();

	private String clientId;

	private Context context;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("standin_push", 0);
		clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		this.context = context.getApplicationContext();
		Intent intent = new Intent(ACTION).setPackage(this.context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		this.context.sendBroadcast(intent);
	}

	/** The client id, or null before initialize. */
	public synchronized String getClientid(Context context) {
		return clientId;
	}

	/**
	 * The push connection: a payload (the transparent message, as the push server sent it) for
	 * the install with this client id. Another install's payload is not for this app and is
	 * dropped. True when it was handed on.
	 */
	public static boolean receive(String clientId, byte[] payload) {
		Context context;
		synchronized (INSTANCE) {
			if (INSTANCE.context == null || clientId == null || !clientId.equals(INSTANCE.clientId)) {
				return false;
			}
			context = INSTANCE.context;
		}
		final Context app = context;
		final Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				app.sendBroadcast(intent);
			}
		});
		return true;
	}
}
