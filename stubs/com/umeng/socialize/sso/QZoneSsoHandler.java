/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the QZone sign-in handler under its readable name.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends f {

	public QZoneSsoHandler(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}
}
