/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the SDK's error. The app reads its message.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}
