/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the YiXin handler. The callers make the friend handler with
 * d(false) and the circle handler with b(true), so both set whether it shares to the YiXin circle;
 * f sets the link it shares. It keeps what it is given and uses none of it.
 */
package com.umeng.socialize.yixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMYXHandler extends UMSsoHandler {

	final String appKey;

	private boolean toCircle;

	private String targetUrl;

	public UMYXHandler(Context context, String appKey) {
		this.appKey = appKey;
	}

	/** true: share to the YiXin circle. */
	public void d(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** true: share to the YiXin circle. */
	public void b(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** The link shared through YiXin. */
	public void f(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
