/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the share configuration under its readable name (bean.ax is the
 * obfuscated name; both give the same one configuration).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig extends ax {

	private static final SocializeConfig INSTANCE = new SocializeConfig();

	private SocializeConfig() {
	}

	/** The one configuration. */
	public static SocializeConfig b() {
		return INSTANCE;
	}

	/** Readable name of a(int): the handler waiting for this request code (none, see there). */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return a(requestCode);
	}
}
