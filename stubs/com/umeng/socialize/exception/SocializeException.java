/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the SDK's error under its readable name (a.a_2 is the obfuscated
 * one).
 */
package com.umeng.socialize.exception;

import com.umeng.socialize.a.a_2;

public class SocializeException extends a_2 {

	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}
