/*
 * Stand-in for the old AMap location SDK's com.amap.api.location.core.AMapLocException, written
 * from the project's callers: the error of a fix, read through getErrorCode() (0 = none).
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public AMapLocException(int errorCode) {
		super("AMap location error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
