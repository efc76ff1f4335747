/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the base of the sign-in handlers under its obfuscated name.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class af extends UMSsoHandler {

	protected af() {
	}

	/** Obfuscated name of authorizeCallBack. */
	public void a(int requestCode, int resultCode, Intent data) {
		authorizeCallBack(requestCode, resultCode, data);
	}

	/** Adds this handler to the SDK (the one configuration). */
	public void e() {
		SocializeConfig.b().a(this);
	}
}
