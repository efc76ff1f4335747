/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the QQ sign-in handler under its readable name.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends v {

	public UMQQSsoHandler(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}
}
