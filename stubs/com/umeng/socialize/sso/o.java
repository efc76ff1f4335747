/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; the Sina weibo sign-in handler under its obfuscated name
 * (SinaSsoHandler is the readable one).
 */
package com.umeng.socialize.sso;

public class o extends af {

	public o() {
	}
}
