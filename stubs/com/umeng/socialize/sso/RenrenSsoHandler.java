/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the Renren sign-in handler. It keeps the app id, key and secret
 * it is given and uses none.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {

	final String appId;

	final String appKey;

	final String appSecret;

	public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
		this.appId = appId;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}
}
