package com.galrazo.cn.discover;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.galrazo.cn.util.Logger;

/**
 * Tracks the spoken reminder of TrafficReportService: busy while it speaks. Unlike the report
 * listener it does not go on to the next report, since the polling thread that spoke the reminder
 * goes on by itself.
 */
class ReminderSpeakListener implements SynthesizerListener {
	final TrafficReportService service;

	ReminderSpeakListener(TrafficReportService service) {
		this.service = service;
	}

	@Override
	public void onSpeakBegin() {
		// Set when speech starts. onCompleted clears it whether or not the speech failed.
		service.busy = true;
	}

	@Override
	public void onSpeakPaused() {
	}

	@Override
	public void onSpeakResumed() {
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onCompleted(SpeechError error) {
		// Cleared before the error check, so a failed reminder never leaves the service busy.
		service.busy = false;
		if (error != null) {
			// A failure is only logged, and no retry follows.
			Logger.e("语音合成: ", error.getPlainDescription(true));
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}
}
