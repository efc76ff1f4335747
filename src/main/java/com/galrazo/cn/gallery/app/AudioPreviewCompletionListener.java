/*
 * Resets the preview screen when playback reaches the end.
 */
package com.galrazo.cn.gallery.app;

import android.media.MediaPlayer;

import com.galrazo.radio.R;

class AudioPreviewCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioPreviewActivity activity;

	AudioPreviewCompletionListener(AudioPreviewActivity audioPreviewActivity) {
		activity = audioPreviewActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Setting paused means the next press of the play toggle calls startPlayback, not
		// pausePlayback.
		activity.paused = true;
		activity.stopButton.setImageResource(R.drawable.playIcon);
		activity.currentTimeText.setText(activity.formatTime(activity.player
				.getCurrentPosition()));
		// Cancelling stops the ticks that would keep rewriting the time label after the end.
		if (activity.progressTimer != null) {
			activity.progressTimer.cancel();
		}
	}

}
