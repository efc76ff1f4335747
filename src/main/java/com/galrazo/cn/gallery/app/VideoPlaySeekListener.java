/*
 * After a seek finishes, sets the play toggle checked and shows the new position from the video
 * view, formatted by activity.formatTime.
 */
package com.galrazo.cn.gallery.app;

import android.media.MediaPlayer;

class VideoPlaySeekListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoPlayActivity activity;

    VideoPlaySeekListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        activity.playToggle.setChecked(true);
        activity.positionView.setText(activity.formatTime(activity.videoView.getCurrentPosition()));
    }
}
