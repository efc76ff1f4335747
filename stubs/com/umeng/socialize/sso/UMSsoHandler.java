/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the base of the sign-in handlers. The stand-in signs in without
 * starting another activity, so an activity result handed on here has nothing waiting for it.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	protected UMSsoHandler() {
	}

	/** Hands on an activity result of a sign-in; nothing waits for one in the stand-in. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	/** Adds this handler to the SDK (the one configuration). */
	public void e() {
		SocializeConfig.b().a(this);
	}
}
