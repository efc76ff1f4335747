/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the Renren sign-in handler under its readable name.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends m {

	public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
		super(context, appId, appKey, appSecret);
	}
}
