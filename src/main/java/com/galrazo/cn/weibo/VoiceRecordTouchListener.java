/*
 * Drives press-to-record voice input on the publish screen. A press either offers to discard a
 * kept voice or starts a new AmrRecorder and shows the progress dialog. Moving compares the
 * finger's rise with 40 pixels to pick the hint. Releasing cancels when the rise reaches 40;
 * otherwise it stops the recorder and keeps the file only past 850 ms. A cancelled gesture always
 * aborts. The start Y in activity.scale and the recorder field carry state from press to release.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrazo.radio.R;
import com.galrazo.radio.WeiboPublishHandler;

/**
 * 语音录制触摸事件监听器
 */
class VoiceRecordTouchListener implements View.OnTouchListener {
    /**
     * Holds the recorder, dialog views, flags and voice fields that every action here reads and
     * writes.
     */
    final PublishWeiBo activity;

    VoiceRecordTouchListener(PublishWeiBo activity) {
        this.activity = activity;
    }

    /*
     * 触摸动作设置：
     * 按下：已有语音则询问是否舍弃，否则开始录音；
     * 移动：上滑超过一定距离提示松手取消；
     * 松手：上滑超过该距离则取消录音，否则停止录音并获取语音文件。
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so second-finger pointer actions fall through to
        // default.
        switch (event.getAction()) {
            // 开始录音
            case MotionEvent.ACTION_DOWN:
                // A close still due from a too-short recording would shut this press's dialog.
                activity.messageHandler.removeMessages(0);
                // onResume here and onPause on release or cancel bracket each press.
                activity.onResume();
                // 保存当前点
                activity.scale = event.getY();
                // A voice counts as kept when imageId is non-null and sourceId is non-zero; such a
                // press only asks whether to discard it and records nothing.
                if (activity.imageId != null && activity.sourceId != 0L) {
                    // 已取出语音文件，弹出对话框询问是否舍弃
                    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                    ab.setTitle(R.string.discardVoiceTitle);
                    ab.setIcon(android.R.drawable.ic_dialog_info);
                    // Confirm goes to VoiceDiscardConfirmListener, which clears the voice; cancel
                    // keeps it.
                    ab.setNeutralButton(R.string.confirm, new VoiceDiscardConfirmListener(this));
                    ab.setNegativeButton(R.string.cancel, new VoiceDiscardCancelListener(this));
                    ab.show();
                } else {
                    // 未取出音频数据，则开始录音
                    activity.recorder = new AmrRecorder(activity, new WeiboPublishHandler(activity, 0), activity.messageHandler);
                    if (activity.recorder.getRecorder() == null) {
                        // 对话框已显示，则先关闭
                        if (activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        // Offsets the dialog window by -215 on y before it is shown, lifting it
                        // from its default spot.
                        Window dialogWindow = activity.progressDialog.getWindow();
                        WindowManager.LayoutParams params = dialogWindow.getAttributes();
                        params.x = 0;
                        params.y = -215;
                        dialogWindow.setAttributes(params);
                        activity.progressDialog.show();
                        activity.recorder.prepare();
                        activity.recorder.start();
                        // 设置显示数据
                        activity.progressBar.setVisibility(View.GONE);
                        activity.levelIcon.setVisibility(View.VISIBLE);
                        activity.atIcon.setVisibility(View.GONE);
                        activity.progressText.setText("\u4eb2\uff0c\u53ef\u4ee5\u8bf4\u8bdd\u4e86\uff0c\u4e0a\u6ed1\u53ef\u53d6\u6d88\uff01");
                        activity.progressText.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // 停止录音
            case MotionEvent.ACTION_UP:
                activity.onPause();

                // Rise of the finger since the press, with Y growing downward. Pressing at 500 and
                // lifting at 450 gives 50, which cancels. Lifting at 480 gives 20, which keeps the
                // recording.
                float scale2 = activity.scale - event.getY();
                // recorder is null after every earlier release or cancel, so a press that only
                // offered a discard skips this block.
                if (activity.recorder != null) {
                    if (scale2 < 40.0f) {
                        // 停止录音
                        activity.recorder.requestStop(false);
                        // Read right after requestStop(false). Under 850 ms the dialog stays open
                        // with the too-short text; 850 or more closes it at once.
                        final long time = activity.recorder.getDurationMs();
                        if (time < 850L) {
                            // 录音时间太短，不能发送
                            activity.progressBar.setVisibility(View.GONE);
                            activity.photoIcon.setVisibility(View.GONE);
                            activity.levelIcon.setVisibility(View.GONE);
                            activity.atIcon.setVisibility(View.VISIBLE);
                            activity.progressText.setText("\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\u4e86\uff01");
                            Message msg2 = new Message();
                            msg2.what = 0;
                            // Message 0 is sent to messageHandler after the too-short hint is
                            // shown, to close the dialog one second later.
                            activity.messageHandler.sendMessageDelayed(msg2, 1000);
                        } else {
                            activity.progressDialog.dismiss();
                        }
                        // Loops on the enabled and visible flags until the recorder reports a
                        // duration or its thread has ended without one. At 850 ms or less, the
                        // flags are reset and nothing is kept.
                        while (activity.enabled) {
                            while (activity.visible) {
                                activity.tmpId = activity.recorder.getDurationMs();
                                if (activity.tmpId != 0L || !activity.recorder.isAlive()) {
                                    activity.visible = false;
                                }
                            }
                            if (activity.tmpId <= 850L) {
                                activity.enabled = false;
                                activity.visible = true;
                            } else {
                                // The output file and getLastElapsedMs are stored on the activity.
                                // A non-zero sourceId is one of the two values the next press
                                // checks before offering a discard.
                                activity.mediaFile = activity.recorder.getOutputFile();
                                activity.sourceId = activity.recorder.getLastElapsedMs();
                                // Both outcomes set enabled false to end the loop and visible true
                                // for the next release; only a complete result also runs reset.
                                if (activity.mediaFile != null && activity.sourceId != 0L) {
                                    activity.visible = true;
                                    activity.enabled = false;
                                    activity.reset();
                                } else {
                                    activity.visible = true;
                                    activity.enabled = false;
                                }
                                activity.hintView.setText("\u8bed\u97f3\u5df2\u83b7\u53d6\uff01");
                                activity.hintView.setVisibility(View.VISIBLE);
                                activity.emojiButton2.setImageResource(R.drawable.voiceReadyIcon);
                            }
                        }
                        // enabled goes back to true after the loop so the next release enters it
                        // again.
                        activity.enabled = true;
                        // Dropping the recorder makes a later release or cancel without a new
                        // recording do nothing.
                        activity.recorder = null;
                    } else {
                        // 退出录音
                        activity.recorder.requestStop(true);
                        // A cancelled recording closes the dialog at once and keeps no new file;
                        // mediaFile and sourceId stay as they were.
                        activity.progressDialog.dismiss();
                        activity.recorder = null;
                    }
                }
                break;

            // 移动手指
            case MotionEvent.ACTION_MOVE:
                // Uses the same 40-pixel rise as the release, so the hint matches what letting go
                // would do: a rise of 45 shows the cancel hint, and 30 shows the recording prompt.
                float currentY = event.getY();
                float scale1 = activity.scale - currentY;
                // 上滑超过40像素提示取消
                if (scale1 >= 40.0f) {
                    activity.progressText.setText("\u677e\u624b\u53d6\u6d88\u5f55\u97f3\uff01");
                    activity.photoIcon.setVisibility(View.VISIBLE);
                    activity.levelIcon.setVisibility(View.GONE);
                } else {
                    activity.progressText.setText("\u4eb2\uff0c\u53ef\u4ee5\u8bf4\u8bdd\u4e86\uff0c\u4e0a\u6ed1\u53ef\u53d6\u6d88\uff01");
                    activity.photoIcon.setVisibility(View.GONE);
                    activity.levelIcon.setVisibility(View.VISIBLE);
                }
                break;

            // 手势被取消（如父视图拦截），退出录音
            case MotionEvent.ACTION_CANCEL:
                // Aborts like a slide-up release: onPause, requestStop(true), dialog closed and
                // recorder dropped.
                activity.onPause();
                if (activity.recorder != null) {
                    activity.recorder.requestStop(true);
                    activity.progressDialog.dismiss();
                    activity.recorder = null;
                }
                break;
            default:
                break;
        }
        // false passes every event on to the view's own onTouchEvent; move and release events
        // still arrive only if that view accepts the press.
        return false;
    }
}
