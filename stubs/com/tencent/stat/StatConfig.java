/*
 * Stand-in for Tencent MTA's settings (not served by any registry): takes the settings and
 * records and sends nothing.
 */
package com.tencent.stat;

public class StatConfig {

	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean caught) {
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
	}

	public static void setEnableSmartReporting(boolean enable) {
	}

	public static void setSessionTimoutMillis(int millis) {
	}
}
