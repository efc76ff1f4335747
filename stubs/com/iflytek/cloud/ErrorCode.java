/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.ErrorCode, written from the project's
 * callers: SUCCESS, and the codes that this stand-in gives for a speech engine that failed.
 */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** The speech engine (android.speech.tts.TextToSpeech) could not start. */
	public static final int ERROR_ENGINE_INIT_FAIL = 21001;
	/** The speech engine refused or failed a text. */
	public static final int ERROR_SPEAK = 20999;
}
