/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the WeChat handler (obfuscated name; the readable one is not used
 * by the app). d(true) makes it the WeChat-circle handler. It keeps the app id and secret it is
 * given and uses neither.
 */
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {

	final String appId;

	final String appSecret;

	private boolean toCircle;

	public a_2(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	/** true: share to the WeChat circle instead of a friend. */
	public void d(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
