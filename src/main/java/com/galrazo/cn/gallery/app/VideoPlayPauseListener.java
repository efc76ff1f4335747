/*
 * Maps the play toggle to playback through activity.setPlaying: checked pauses and unchecked
 * resumes. Each change also prints its label to standard output.
 */
package com.galrazo.cn.gallery.app;

import android.widget.CompoundButton;

class VideoPlayPauseListener implements CompoundButton.OnCheckedChangeListener {

    final VideoPlayActivity activity;

    VideoPlayPauseListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String lable = null;
        if (isChecked) {
            lable = "player pause";
            System.out.println(lable);
            activity.setPlaying(false);
        } else {
            lable = "player play";
            System.out.println(lable);
            activity.setPlaying(true);
        }
    }
}
