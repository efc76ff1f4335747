package com.galrazo.cn.util;

/**
 * Prepares the HTTP connections of a SOAP call: a new connection for each request (no
 * keep-alive), as TrafficQueryClient sets it after its calls.
 */
public class ConnectionHelper {

	public static void prepare() {
		// Process-wide: every later HttpURLConnection is affected, not only this call's.
		System.setProperty("http.keepAlive", "false");
	}
}
