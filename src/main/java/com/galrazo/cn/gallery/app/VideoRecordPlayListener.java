/*
 * Opens the recorded clip in the player once a take exists, passing the file as the serializable
 * "fileRecord" extra. Request code 2 routes the player's answer to the recorder's
 * onActivityResult, which forwards an accepted clip.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VideoRecordPlayListener implements View.OnClickListener {

    final VideoRecordActivity activity;

    VideoRecordPlayListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recorded) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileRecord", activity.videoFile);
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 2);
        }
    }
}
