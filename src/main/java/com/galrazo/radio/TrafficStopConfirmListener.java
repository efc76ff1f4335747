/*
 * Confirm button of the traffic stop dialog. It stops the traffic report service through the main
 * activity, clears MyApp.recording, then has the dialog stop playback.
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.discover.TrafficReportService;

class TrafficStopConfirmListener implements DialogInterface.OnClickListener {
    final RadioMain.ChannelAdapter.TrafficStopDialog owner;

    TrafficStopConfirmListener(RadioMain.ChannelAdapter.TrafficStopDialog owner_) {
        owner=owner_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent service = new Intent();
        service.setClass(owner.channelAdapter.radioMain, TrafficReportService.class);
        owner.channelAdapter.radioMain.stopService(service);
        // The flag is cleared only after stopService has been called, and before playback stops.
        MyApp.recording = false;
        owner.stopPlayback();
    }
}
