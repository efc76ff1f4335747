package com.galrazo.cn.discover;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message codes: 0 closes the photo dialog, 1 shows the voice-cancelled toast, and 3
 * refreshes the signal icon.
 */
class TrafficReportHandler extends Handler {
    final trafficReport activity;

    TrafficReportHandler(trafficReport report) {
        this.activity = report;
    }

    public void handleMessage(Message message) {
        if (message.what == 0) {
            this.activity.photoDialog.dismiss();
        } else if (message.what == 1) {
            Toast.makeText(this.activity, "语音已取消", 0).show();
        } else if (message.what == 3) {
            this.activity.updateSignalIcon();
        }
        super.handleMessage(message);
    }
}
