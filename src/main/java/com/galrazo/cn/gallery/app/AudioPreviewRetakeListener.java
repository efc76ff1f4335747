/*
 * Throws away the previewed take and returns to recording.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;

class AudioPreviewRetakeListener implements View.OnClickListener {
	final AudioPreviewActivity activity;

	AudioPreviewRetakeListener(AudioPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The player is released and nulled first, so no later code uses a released player.
		if (activity.player != null) {
			activity.player.release();
			activity.player = null;
		}
		Intent intent = new Intent(activity, AudioRecordActivity.class);
		// FLAG_ACTIVITY_FORWARD_RESULT passes the recording screen's result to whoever started
		// this preview. That is why plain startActivity is used here, and why this screen finishes
		// right after.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);
		activity.finish();
		System.out.println("---Preview_finished---Recording_start--");
	}
}
