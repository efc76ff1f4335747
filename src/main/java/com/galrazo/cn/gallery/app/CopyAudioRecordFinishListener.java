/*
 * Closes this recording screen without a result and writes a log line.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

class CopyAudioRecordFinishListener implements View.OnClickListener {
	final CopyOfAudioRecordActivity activity;

	CopyAudioRecordFinishListener(CopyOfAudioRecordActivity audioRecordActivity) {
		activity = audioRecordActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		System.out.println("---Recording_finished---Disclose_start--");
	}
}
