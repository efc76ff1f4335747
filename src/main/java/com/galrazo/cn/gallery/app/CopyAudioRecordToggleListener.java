/*
 * Starts or stops recording on this screen. canRecord is the state flag, and the stop button shows
 * the current mode's icon.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

import com.galrazo.radio.R;

class CopyAudioRecordToggleListener implements View.OnClickListener {
	final CopyOfAudioRecordActivity activity;

	CopyAudioRecordToggleListener(CopyOfAudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.canRecord) {
			activity.stopButton.setImageResource(R.drawable.recordingIcon);
			activity.canRecord = false;
			// The recorder reference is dropped so startRecording does not begin with the old
			// recorder object.
			activity.recorder = null;
			activity.startRecording();
		} else {
			// Stopping resets the icon and canRecord, then highlights the confirm button.
			activity.stopRecording();
			activity.stopButton.setImageResource(R.drawable.recordIcon);
			activity.canRecord = true;
			activity.confirmButton.setBackgroundResource(R.drawable.buttonActiveBackground);
		}
	}
}
