/*
 * Confirms a retake: deletes the current video file, opens a fresh recorder and finishes the
 * player, so the user lands back in recording.
 */
package com.galrazo.cn.gallery.app;

import android.content.DialogInterface;
import android.content.Intent;

class VideoPlayRetakeConfirmListener implements DialogInterface.OnClickListener {

    final VideoPlayRetakeListener owner;

    VideoPlayRetakeConfirmListener(VideoPlayRetakeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.videoFile.delete();
        Intent r = new Intent(owner.activity, VideoRecordActivity.class);
        // The new recorder's result is forwarded to this screen's caller.
        r.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        owner.activity.startActivity(r);
        // Finishing after starting the recorder with the forward flag lets the new recorder answer
        // whoever started this player.
        owner.activity.finish();
    }
}
