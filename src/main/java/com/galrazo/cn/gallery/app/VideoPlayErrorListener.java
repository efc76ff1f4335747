package com.galrazo.cn.gallery.app;

import android.media.MediaPlayer;

class VideoPlayErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayActivity activity;

    VideoPlayErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops, resets and reloads the video; returning true keeps the player from also calling
     * its completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        activity.stopAndReset();
        activity.reloadVideo();
        return true;
    }
}
