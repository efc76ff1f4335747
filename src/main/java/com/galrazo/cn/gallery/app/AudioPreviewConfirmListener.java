/*
 * Accepts the previewed audio. It hands the entity back to the caller and closes the preview.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;

class AudioPreviewConfirmListener implements View.OnClickListener {
	final AudioPreviewActivity activity;

	AudioPreviewConfirmListener(AudioPreviewActivity audioPreviewActivity) {
		activity = audioPreviewActivity;
	}

	@Override
	public void onClick(View v) {
		// The player is released before finishing so it does not outlive the screen.
		activity.releasePlayer();
		Intent intent = new Intent();
		intent.putExtra("audio", this.activity.entity);
		// -1 is Activity.RESULT_OK, so the caller treats "audio" as a confirmed choice.
		activity.setResult(-1, intent);
		activity.finish();
	}
}
