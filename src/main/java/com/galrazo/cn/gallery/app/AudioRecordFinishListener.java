/*
 * Leaves the recording screen without a result and writes a log line.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

class AudioRecordFinishListener implements View.OnClickListener {
	final AudioRecordActivity activity;

	AudioRecordFinishListener(AudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		System.out.println("---Recording_finished---Disclose_start--");
	}
}
