/*
 * Record button. The first click resets and starts the chronometer, shows the active image and
 * calls startRecording; the next click stops the timer and the recording and shows the done image.
 */
package com.galrazo.cn.gallery.app;

import android.os.SystemClock;
import android.view.View;

import com.galrazo.radio.R;

class VideoRecordToggleListener implements View.OnClickListener {

    final VideoRecordActivity activity;

    VideoRecordToggleListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.recording) {
            activity.chronometer.setBase(SystemClock.elapsedRealtime());
            activity.chronometer.start();
            activity.recordButton.setBackgroundResource(R.drawable.recordActive);
            activity.startRecording();
        } else {
            activity.chronometer.stop();
            activity.stopRecording();
            activity.recordButton.setBackgroundResource(R.drawable.recordDone);
            // Once a take has been saved the button stops responding, so one screen yields at most
            // one clip.
            if(activity.recorded){
                activity.recordButton.setClickable(false);
            }
        }
    }
}
