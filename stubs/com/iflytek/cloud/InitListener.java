/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.InitListener, written from the
 * project's callers: told the result code (ErrorCode.SUCCESS or another) of starting a synthesizer.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
