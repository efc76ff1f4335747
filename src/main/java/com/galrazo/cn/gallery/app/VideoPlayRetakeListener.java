/*
 * Asks for confirmation before a retake. The dialog warns that retaking discards the current
 * video; its confirm button deletes the clip and re-records, and its cancel button just dismisses
 * the dialog.
 */
package com.galrazo.cn.gallery.app;

import android.app.AlertDialog;
import android.view.View;

class VideoPlayRetakeListener implements View.OnClickListener {

    final VideoPlayActivity activity;

    VideoPlayRetakeListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("重拍将丢弃现有视频，是否继续")
                .setPositiveButton("确定", new VideoPlayRetakeConfirmListener(this))
                .setNegativeButton("取消", new VideoPlayRetakeCancelListener(this))
                .create();
        dialog.show();
    }
}
