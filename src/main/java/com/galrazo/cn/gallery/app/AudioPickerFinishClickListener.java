/*
 * Closes the audio picker without setting a result.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

class AudioPickerFinishClickListener implements View.OnClickListener {
	final AudioPickerActivity activity;

	AudioPickerFinishClickListener(AudioPickerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}
}
