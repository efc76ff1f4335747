/*
 * Handles the recorder's cancel button. With a finished take it first asks for confirmation, whose
 * confirm button deletes the file and closes the screen; without one it closes straight away.
 */
package com.galrazo.cn.gallery.app;

import android.app.AlertDialog;
import android.view.View;

class VideoRecordDiscardListener implements View.OnClickListener {

    final VideoRecordActivity activity;

    VideoRecordDiscardListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recorded) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("放弃视频")
                    .setPositiveButton("确定", new VideoRecordDiscardConfirmListener(this))
                    .setNegativeButton("取消", new DismissDialogListener(this))
                    .create();
            dialog.show();
            return;
        }
        activity.finish();

    }
}
