/*
 * Press-and-hold voice recording for the traffic report: a down event creates a VoiceRecorder and
 * shows the recording popup, move events preview cancellation, and an up event either cancels or
 * waits for the recorded file and stores it with its length. State is shared with trafficReport
 * through pendingImageFile, reportTimeEnd, photoNote, voiceRecorder and the two pending flags, and
 * messages to uiHandler close the dialog or show the cancel toast.
 */
package com.galrazo.cn.discover;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.galrazo.radio.WeiboPublishHandler;
import com.galrazo.cn.weibo.VoiceRecorder;

class VoiceRecordTouchListener implements View.OnTouchListener {
    final trafficReport activity;
    /**
     * Relative path of the file for the current press, rebuilt on each down event; empty until the
     * first one.
     */
    private String audioPath;

    VoiceRecordTouchListener(trafficReport report) {
        this.activity = report;
        this.audioPath = "";
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // These resets run on every event, moves included, so any touch drops a voice file
        // captured earlier until a later release captures a new one.
        this.activity.pendingImageFile = null;
        this.activity.reportTimeEnd = 0;
        this.activity.photoNote = "";
        switch (motionEvent.getAction()) {
            // Down: the start Y is kept so later events can measure the drag.
            case 0:
                VoiceRecorder.volume = 0;
                this.activity.progressValue = motionEvent.getY();
                this.activity.voiceRecordButton.setText("亲，可以说话啦~");
                // The millisecond timestamp gives each press its own file name under traffic/.
                this.audioPath = "traffic/" + System.currentTimeMillis() + ".amr";
                this.activity.onResume();
                this.activity.voiceRecorder = new VoiceRecorder(this.activity, new WeiboPublishHandler(this.activity, 1, this.audioPath), this.activity.uiHandler);
                // Recording only starts, with the popup shown afresh, when getRecorder returns
                // null; otherwise the recorder object exists but nothing is started.
                if (this.activity.voiceRecorder.getRecorder() == null) {
                    if (this.activity.photoDialog.isShowing()) {
                        this.activity.photoDialog.dismiss();
                    }
                    this.activity.photoDialog.show();
                    this.activity.voiceRecorder.initRecording();
                    this.activity.voiceRecorder.start();
                    // Visibility 8 is GONE and 0 is VISIBLE, so only the signal icon and the
                    // prompt show.
                    this.activity.popupIconLeft.setVisibility(8);
                    this.activity.signalIcon.setVisibility(0);
                    this.activity.popupIconRight.setVisibility(8);
                    this.activity.popupText.setText("亲，可以说话了，上滑可取消！");
                    this.activity.popupText.setVisibility(0);
                    break;
                }
                break;
            // Up: the activity's onPause runs before the result is judged.
            case 1:
                this.activity.onPause();
                // Positive when the finger moved up: pressed at Y 300 and released at 250 gives
                // 50, which is at least 40, so the recording is cancelled and message 1 shows the
                // toast.
                float dragDistance = this.activity.progressValue - motionEvent.getY();
                if (this.activity.voiceRecorder != null) {
                    if (dragDistance >= 40.0f) {
                        this.activity.voiceRecorder.cancelRecording(true);
                        this.activity.photoDialog.dismiss();
                        this.activity.voiceRecorder = null;
                        Message message = new Message();
                        message.what = 1;
                        this.activity.uiHandler.sendMessage(message);
                    } else {
                        // false keeps the output, unlike the true passed on cancel.
                        this.activity.voiceRecorder.cancelRecording(false);
                        // A silence duration under 850 ms is treated as too short. Handler message
                        // 0 then closes the dialog.
                        if (this.activity.voiceRecorder.getSilenceDuration() < 850) {
                            this.activity.popupIconLeft.setVisibility(8);
                            this.activity.popupProgress.setVisibility(8);
                            this.activity.signalIcon.setVisibility(8);
                            this.activity.popupIconRight.setVisibility(0);
                            this.activity.popupText.setText("录音时间太短了！");
                            Message message2 = new Message();
                            message2.what = 0;
                            this.activity.uiHandler.sendMessage(message2);
                        }
                        // Busy-waits until the recorder reports a length, then keeps or discards the
                        // file; a recorder thread that has ended without one has nothing to keep.
                        while (this.activity.firstLocationPending) {
                            while (this.activity.firstCameraPending) {
                                this.activity.reportTimeStart = this.activity.voiceRecorder.getSilenceDuration();
                                if (this.activity.reportTimeStart != 0 || !this.activity.voiceRecorder.isAlive()) {
                                    this.activity.firstCameraPending = false;
                                }
                            }
                            // With a silence duration of, say, 1200, above 850, the file and
                            // duration are read; when both are present the loop ends and photoNote
                            // is set, so a duration of 3456 gives 3.5s.
                            if (this.activity.reportTimeStart > 850) {
                                this.activity.pendingImageFile = this.activity.voiceRecorder.getOutputFile();
                                this.activity.reportTimeEnd = this.activity.voiceRecorder.getDuration();
                                if (!(this.activity.reportTimeEnd == 0 || this.activity.pendingImageFile == null)) {
                                    this.activity.firstCameraPending = true;
                                    this.activity.firstLocationPending = false;
                                    this.activity.voiceRecordButton.setText("语音文件已获取");
                                    this.activity.photoNote = "语音：" + ((int) Math.round((((double) this.activity.reportTimeEnd) / 1000.0d) * 10.0d)) / 10.0d + "s";
                                } else if (!this.activity.voiceRecorder.isAlive()) {
                                    this.activity.reportTimeStart = 0;
                                }
                            } else {
                                // A value of 850 or less ends the loop and deletes the output
                                // file, leaving no voice file.
                                this.activity.firstLocationPending = false;
                                this.activity.firstCameraPending = true;
                                this.activity.voiceRecorder.deleteOutputFile();
                            }
                        }
                        // firstLocationPending is set true again here, and both exit branches set
                        // firstCameraPending true, ready for the next release.
                        this.activity.firstLocationPending = true;
                        this.activity.voiceRecorder = null;
                        this.activity.photoDialog.dismiss();
                    }
                }
                // Every release and every cancel restore the button's idle text.
                this.activity.voiceRecordButton.setText("按住 说话 ");
                break;
            // Move: the same 40-pixel upward drag that cancels on release switches the popup to
            // its cancel prompt before the finger lifts.
            case 2:
                float currentY = motionEvent.getY();
                if (this.activity.progressValue - currentY >= 40.0f) {
                    this.activity.popupText.setText("松手取消录音！");
                    this.activity.popupProgress.setVisibility(0);
                    this.activity.signalIcon.setVisibility(8);
                    break;
                }
                this.activity.popupText.setText("亲，可以说话了，上滑可取消！");
                this.activity.popupProgress.setVisibility(8);
                this.activity.signalIcon.setVisibility(0);
                break;
            // Cancel, e.g. a parent view takes the gesture: the recording is dropped as on a drag up.
            case 3:
                this.activity.onPause();
                if (this.activity.voiceRecorder != null) {
                    this.activity.voiceRecorder.cancelRecording(true);
                    this.activity.photoDialog.dismiss();
                    this.activity.voiceRecorder = null;
                }
                this.activity.voiceRecordButton.setText("按住 说话 ");
                break;
        }
        // Runs after every action; returning false leaves the event unconsumed, so the button's
        // own touch handling still runs.
        this.activity.refreshLocationText();
        return false;
    }
}
