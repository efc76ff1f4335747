/*
 * Drives the preview's elapsed-time label. On each tick it reads the player's current position.
 */
package com.galrazo.cn.gallery.app;

import android.os.CountDownTimer;

class AudioPreviewCountDownTimer extends CountDownTimer {

	final AudioPreviewActivity activity;

	AudioPreviewCountDownTimer(AudioPreviewActivity audioPreviewActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = audioPreviewActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The label follows the player's real position, not the countdown, so pauses and seeks
		// show correctly.
		this.activity.currentTimeText.setText(activity.formatTime(this.activity.player
				.getCurrentPosition()));
	}

	@Override
	public void onFinish() {
		
	}
}
