/*
 * Stand-in for Tencent Bugly's crash report (not served by any registry): records and sends
 * nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	/**
	 * Unlike Bugly, which installs its own uncaught-exception handler here, this stub installs
	 * none, so a crash reaches whatever handler was already set.
	 */
	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
