/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechSynthesizer, written from the
 * project's callers (TrafficReportService). It hands on to android.speech.tts.TextToSpeech: the
 * engine's start reaches the InitListener, each text is spoken with the SPEED, PITCH, VOLUME and
 * STREAM_TYPE parameters (0-100, 50 = normal) and its progress reaches its SynthesizerListener.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	private final TextToSpeech tts;
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, SynthesizerListener> pending = new HashMap<String, SynthesizerListener>();
	private int next = 0;

	private SpeechSynthesizer(Context context, final InitListener initListener) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				if (initListener != null) {
					initListener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String utteranceId) {
				SynthesizerListener listener = listener(utteranceId, false);
				if (listener != null) {
					listener.onSpeakBegin();
				}
			}

			public void onDone(String utteranceId) {
				SynthesizerListener listener = listener(utteranceId, true);
				if (listener != null) {
					listener.onCompleted(null);
				}
			}

			public void onError(String utteranceId) {
				SynthesizerListener listener = listener(utteranceId, true);
				if (listener != null) {
					listener.onCompleted(new SpeechError(ErrorCode.ERROR_SPEAK, "speech failed"));
				}
			}
		});
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
		return new SpeechSynthesizer(context, initListener);
	}

	/** Sets a parameter; PARAMS with null clears them all. */
	public synchronized boolean setParameter(String name, String value) {
		if (SpeechConstant.PARAMS.equals(name) && value == null) {
			params.clear();
		} else if (value == null) {
			params.remove(name);
		} else {
			params.put(name, value);
		}
		return true;
	}

	/** Speaks the text after those already queued; 0, or an error code when it cannot. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		String id;
		Bundle options = new Bundle();
		synchronized (this) {
			id = "speech-" + (++next);
			pending.put(id, listener);
			tts.setSpeechRate(scale(SpeechConstant.SPEED));
			tts.setPitch(scale(SpeechConstant.PITCH));
			if (params.containsKey(SpeechConstant.VOLUME)) {
				options.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number(SpeechConstant.VOLUME) / 100f);
			}
			if (params.containsKey(SpeechConstant.STREAM_TYPE)) {
				options.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, (int) number(SpeechConstant.STREAM_TYPE));
			}
		}
		if (tts.speak(text, TextToSpeech.QUEUE_ADD, options, id) != TextToSpeech.SUCCESS) {
			listener(id, true);
			return ErrorCode.ERROR_SPEAK;
		}
		return ErrorCode.SUCCESS;
	}

	public void stopSpeaking() {
		tts.stop();
		synchronized (this) {
			pending.clear();
		}
	}

	public boolean destroy() {
		stopSpeaking();
		tts.shutdown();
		return true;
	}

	private synchronized SynthesizerListener listener(String id, boolean done) {
		return done ? pending.remove(id) : pending.get(id);
	}

	/** A 0-100 parameter as TextToSpeech's factor, 50 giving 1.0. */
	private float scale(String name) {
		return params.containsKey(name) ? Math.max(0.1f, number(name) / 50f) : 1f;
	}

	private float number(String name) {
		try {
			return Float.parseFloat(params.get(name));
		} catch (NumberFormatException e) {
			return 50f;
		}
	}
}
