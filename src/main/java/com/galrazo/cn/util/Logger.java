/*
 * Sends the app's messages to the Android log; the methods differ only in level, and all but the
 * two that take a tag write under TAG.
 */
package com.galrazo.cn.util;

import android.util.Log;

/**
 * The app's log: every level writes to the Android log under one tag.
 */
public class Logger {

	private static final String TAG = "RadioStation";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void b(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * Writes under the caller's tag at error level.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logWithTag(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
