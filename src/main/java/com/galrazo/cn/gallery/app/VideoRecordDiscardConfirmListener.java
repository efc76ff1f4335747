/*
 * Confirm button of the discard dialog: deletes the recorded video file and closes the recorder
 * screen without setting a result.
 */
package com.galrazo.cn.gallery.app;

import android.content.DialogInterface;

class VideoRecordDiscardConfirmListener implements DialogInterface.OnClickListener {

    final VideoRecordDiscardListener owner;

    VideoRecordDiscardConfirmListener(VideoRecordDiscardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.videoFile.delete();
        owner.activity.finish();
    }
}
