/*
 * Stand-in for the getui push SDK's PushManager (not served by any registry). It gives this
 * install a client id of its own and keeps it; no push connection is made. A push reaches the
 * app as the broadcast that com.galrazo.cn.getui.PushReceiver handles, which a run can send.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private String clientId;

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
	}

	/** The client id, or null before initialize. */
	public synchronized String getClientid(Context context) {
		return clientId;
	}
}
