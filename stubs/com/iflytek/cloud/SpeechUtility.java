/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechUtility, written from the
 * project's callers: createUtility(context, "appid=...") once before a synthesizer is made. The
 * speech here is Android's own TextToSpeech, which needs no app id; the parameters are kept.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}

	public String getParams() {
		return params;
	}
}
