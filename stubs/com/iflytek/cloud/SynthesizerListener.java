/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SynthesizerListener, written from the
 * project's callers: the progress of one spoken text; onCompleted gets null when it was spoken.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakResumed();

	void onBufferProgress(int percent, int beginPos, int endPos, String info);

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
