/*
 * Flips preview playback between playing and paused, based on the activity's paused flag.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

class AudioPreviewPlayToggleListener implements View.OnClickListener {
	final AudioPreviewActivity activity;

	AudioPreviewPlayToggleListener(AudioPreviewActivity audioPreviewActivity) {
		activity = audioPreviewActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.paused) {
			activity.startPlayback();
		} else {
			activity.pausePlayback();
		}
	}
}
