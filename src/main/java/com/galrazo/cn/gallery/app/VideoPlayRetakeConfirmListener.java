package com.galrazo.cn.gallery.app;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Deletes the clip file, opens a new recorder and closes this screen.
 */
class VideoPlayRetakeConfirmListener implements DialogInterface.OnClickListener {

    final VideoPlayRetakeListener owner;

    VideoPlayRetakeConfirmListener(VideoPlayRetakeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.videoFile.delete();
        Intent r = new Intent(owner.activity, VideoRecordActivity.class);
        // It is started with startActivity, so the new recorder's result does not reach this
        // screen's caller.
        owner.activity.startActivity(r);
        owner.activity.finish();
    }
}
