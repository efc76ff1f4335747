/*
 * Stand-in for Tencent MTA's statistics service (not served by any registry): records and sends
 * nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static boolean startStatService(Context context, String appKey, String sdkVersion) {
		return true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
