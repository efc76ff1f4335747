/*
 * Stops and releases the media player once playback reaches its end; the player cannot be reused
 * after release.
 */
package com.galrazo.cn.gallery.app;

import android.media.MediaPlayer;

class VideoPlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayActivity activity;

    VideoPlayCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
