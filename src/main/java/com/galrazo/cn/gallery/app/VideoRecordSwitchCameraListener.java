/*
 * Toggles between camera 0 and camera 1 while no recording runs. Each switch stops the preview,
 * releases the old camera, opens the other id and restarts the preview on the shared surface with
 * the same display orientation.
 */
package com.galrazo.cn.gallery.app;

import android.hardware.Camera;
import android.view.View;

import java.io.IOException;

class VideoRecordSwitchCameraListener implements View.OnClickListener {

    final VideoRecordActivity activity;

    VideoRecordSwitchCameraListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.cameraId == 0) {
            // Ignored while recording or when no camera is open, because during a take the
            // recorder holds the unlocked camera.
            if ((activity.camera != null) && (!activity.recording)) {
                activity.camera.stopPreview();
                activity.camera.release();
                // Release comes before the next open, so only one camera is held at a time.
                activity.camera = null;
                activity.cameraId = 1;
                activity.camera = Camera.open(activity.cameraId);
                activity.camera.setDisplayOrientation(activity.displayOrientation);
                try {
                    activity.camera.setPreviewDisplay(activity.surfaceHolder);
                    activity.camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ((activity.cameraId == 1) && (activity.camera != null) && (!activity.recording)) {
            activity.camera.stopPreview();
            activity.camera.release();
            activity.camera = null;
            activity.cameraId = 0;
            activity.camera = Camera.open(activity.cameraId);
            activity.camera.setDisplayOrientation(activity.displayOrientation);
            try {
                activity.camera.setPreviewDisplay(activity.surfaceHolder);
                activity.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
