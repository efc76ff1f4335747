/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only: the service factory under its readable name (d is the obfuscated
 * one; both give the same service for a descriptor).
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return d.a(descriptor);
	}
}
