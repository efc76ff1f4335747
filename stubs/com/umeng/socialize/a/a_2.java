/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the SDK's error under its obfuscated name
 * (exception.SocializeException is the readable one). The app reads its message.
 */
package com.umeng.socialize.a;

public class a_2 extends Exception {

	private static final long serialVersionUID = 1L;

	public a_2(String message) {
		super(message);
	}
}
