/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechError, written from the project's
 * callers: the error that ends a text, with its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** The description, with the error code when withCode is true. */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
	}
}
