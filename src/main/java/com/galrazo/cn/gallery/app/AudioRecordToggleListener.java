/*
 * Toggles recording on and off. The activity's isIdle flag is the state that the preview button
 * also reads.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

import com.galrazo.radio.R;

class AudioRecordToggleListener implements View.OnClickListener {
	final AudioRecordActivity activity;

	AudioRecordToggleListener(AudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isIdle) {
			activity.recordButton.setImageResource(R.drawable.recordingIcon);
			activity.isIdle = false;
			// Clearing the recorder reference means startRecording starts without the previous
			// recorder object.
			activity.recorder = null;
			activity.startRecording();
		} else {
			// After stopping, the stop button gets the active background, and isIdle is true again
			// so the next press starts a new recording.
			activity.stopRecording();
			activity.recordButton.setImageResource(R.drawable.recordIcon);
			activity.isIdle = true;
			activity.stopButton .setBackgroundResource(R.drawable.buttonActiveBackground);
		}
	}
}
