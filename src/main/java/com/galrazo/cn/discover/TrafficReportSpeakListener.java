/*
 * Speech synthesis listener that keeps TrafficReportService.busy in step with playback and starts
 * the next report when one finishes. busy turns true when speaking begins and false on completion;
 * then startReporting runs on the first run and reportRoute(routeIndex) afterwards.
 */
package com.galrazo.cn.discover;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.galrazo.cn.util.Logger;

class TrafficReportSpeakListener implements SynthesizerListener {
    final TrafficReportService service;

    TrafficReportSpeakListener(final TrafficReportService service) {
        this.service = service;
    }

    @Override
    public void onSpeakBegin() {
        // busy is set here and cleared only in onCompleted; pause and resume leave it true.
        service.busy = true;

        Logger.e("语音合成: ", "开始播放");

    }

    @Override
    public void onSpeakPaused() {
        Logger.e("语音合成: ", "暂停播放");
    }

    @Override
    public void onSpeakResumed() {

        Logger.e("语音合成: ", "继续播放");

    }

    @Override
    public void onBufferProgress(final int percent, final int beginPos,
                                 final int endPos, final String info) {
        // 合成进度

    }

    @Override
    public void onSpeakProgress(final int percent, final int beginPos,
                                final int endPos) {
        // 播放进度

    }

    @Override
    public void onCompleted(final SpeechError error) {
        // Both outcomes take the same path after logging, so a synthesis error does not stop the
        // chain: the next report is still requested.
        if (error == null) {
            Logger.e("语音合成: ", "播放完成");
            service.busy = false;

            if (service.firstRun) {
                service.startReporting();
            } else {
                service.reportRoute(service.routeIndex);
            }

        } else if (error != null) {

            Logger.e("语音合成: ", error.getPlainDescription(true));
            service.busy = false;

            if (service.firstRun) {
                service.startReporting();
            } else {
                service.reportRoute(service.routeIndex);
            }
        }
    }

    @Override
    public void onEvent(final int arg0, final int arg1, final int arg2,
                        final Bundle obj) {
    }

}
