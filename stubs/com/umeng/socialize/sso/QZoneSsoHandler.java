/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the QZone sign-in handler. It keeps the app id and key it is
 * given and uses neither.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {

	final String appId;

	final String appKey;

	public QZoneSsoHandler(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
}
