/*
 * Negative button of the retake dialog: it only closes the dialog, leaving the recorded video and
 * the player screen untouched.
 */
package com.galrazo.cn.gallery.app;

import android.content.DialogInterface;

class VideoPlayRetakeCancelListener implements DialogInterface.OnClickListener {

    final VideoPlayRetakeListener owner;

    VideoPlayRetakeCancelListener(VideoPlayRetakeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
