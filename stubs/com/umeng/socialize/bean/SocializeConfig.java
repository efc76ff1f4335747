/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the share configuration: the platforms the share board offers,
 * in order, and the sign-in handlers added to the SDK. There is one configuration (b()).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private static final SocializeConfig INSTANCE = new SocializeConfig();

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

	private SocializeConfig() {
	}

	/** The one configuration. */
	public static SocializeConfig b() {
		return INSTANCE;
	}

	/** Sets the platforms of the share board, in the order given. */
	public synchronized void a(SHARE_MEDIA... order) {
		platforms.clear();
		platforms.addAll(Arrays.asList(order));
	}

	/** Adds a sign-in handler; adding the same handler again keeps one. */
	public synchronized void a(UMSsoHandler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	/**
	 * The handler waiting for the activity result with this request code. The stand-in signs in
	 * without starting another activity, so no handler ever waits for one: always null.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	/** The first platform of the share board, or null when none was set (used by the stand-in). */
	public synchronized SHARE_MEDIA firstPlatform() {
		return platforms.isEmpty() ? null : platforms.get(0);
	}
}
