/*
 * Refreshes the player's position label on every countdown tick with the video view's current
 * position, formatted by activity.formatTime; the final tick adds nothing extra.
 */
package com.galrazo.cn.gallery.app;

import android.os.CountDownTimer;

class VideoPlayProgressTimer extends CountDownTimer {

    final VideoPlayActivity activity;

    VideoPlayProgressTimer(VideoPlayActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
        activity.positionView.setText(activity.formatTime(activity.videoView.getCurrentPosition()));
    }

    @Override
    public void onFinish() {
    }
}
