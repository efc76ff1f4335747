/*
 * Starts the recording screen for a result, with request code 1.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;

class AudioPickerRecordClickListener implements View.OnClickListener {
	final AudioPickerActivity activity;

	AudioPickerRecordClickListener(AudioPickerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, AudioRecordActivity.class);
		this.activity.startActivityForResult(intent, 1);
	}

}
