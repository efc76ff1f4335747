/*
 * Accepts the previewed video: returns the activity's mediaEntity to the caller as the "video"
 * extra with RESULT_OK and closes the player screen.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class VideoPlayConfirmListener implements View.OnClickListener {

    final VideoPlayActivity activity;

    VideoPlayConfirmListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.putExtra("video", activity.mediaEntity);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
