/*
 * Press-and-hold recording on the record button. On press it creates a VoiceRecorder for a new
 * file path and shows the voice dialog, and on move it tracks how far the finger has slid up. On
 * release it either cancels (a slide of 40 px or more) or waits for the recorder's length, then
 * sends the voice message or deletes the file; on cancel it always drops the recording. It shares
 * voiceRecorder, voiceLevel and the loop flags showEmoticons and showKeyboard with the activity.
 */
package com.galrazo.cn.weixin;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.galrazo.radio.R;
import com.galrazo.radio.WeiboPublishHandler;
import com.galrazo.cn.weibo.VoiceRecorder;

class VoiceRecordTouchListener implements View.OnTouchListener {
	final ChatMainWeixin outer;
	/**
	 * The path is chosen on each press and used again on release for sending, so it must stay the
	 * same between down and up.
	 */
	private String audioPath;

	VoiceRecordTouchListener(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
		audioPath = "";
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The static volume is reset before a new recorder starts.
			VoiceRecorder.volume = 0;
			// voiceLevel stores the y of the press, which is the reference point for the slide-up
			// test.
			outer.voiceLevel = event.getY();
			outer.keyboardButton.setBackgroundResource(R.drawable.recordButtonPressed);
			// A relative path made unique for each press by the current time in milliseconds.
			audioPath = "weixin/" + System.currentTimeMillis() + ".amr";
			outer.onResume();
			outer.voiceRecorder = new VoiceRecorder(outer, new WeiboPublishHandler(outer, 1, audioPath),
					outer.uiHandler);
			// Recording setup runs only when the new recorder's getRecorder() returns null. A
			// dialog that is already showing is dismissed first, so it is shown again from the
			// start.
			if (outer.voiceRecorder.getRecorder() == null) {
				if (outer.voiceDialog.isShowing())
					outer.voiceDialog.dismiss();
				outer.voiceDialog.show();
				outer.voiceRecorder.initRecording();
				outer.voiceRecorder.start();
				outer.voiceProgressBar.setVisibility(View.GONE);
				outer.voiceLevelView.setVisibility(View.VISIBLE);
				outer.voiceCancelView.setVisibility(View.GONE);
				outer.voiceTipView.setText("亲，可以说话了，上滑可取消！");
				outer.voiceTipView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float now = event.getY();
			// y shrinks as the finger moves up. Pressed at 300 and moved to 255 gives 300 - 255 =
			// 45, which is at least 40, so the cancel hint shows; at 270 the difference is 30 and
			// the normal hint returns.
			if (outer.voiceLevel - now >= 40) {
				outer.voiceTipView.setText("松手取消录音！");
				outer.voiceIconView.setVisibility(View.VISIBLE);
				outer.voiceLevelView.setVisibility(View.GONE);
			} else {
				outer.voiceTipView.setText("亲，可以说话了，上滑可取消！");
				outer.voiceIconView.setVisibility(View.GONE);
				outer.voiceLevelView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			outer.onPause();
			Message message;
			now = event.getY();
			// The same 40 px test decides on release. At 40 or more, cancelRecording(true) is
			// called and code 1 is sent; less than that keeps the recording.
			if (outer.voiceLevel - now >= 40) {
				if (outer.voiceRecorder != null) {
					outer.voiceRecorder.cancelRecording(true);
					outer.voiceDialog.dismiss();
					outer.voiceRecorder = null;
					message = new Message();
					message.what = 1;
					outer.uiHandler.sendMessage(message);
				}
			} else {
				if (outer.voiceRecorder != null) {
					outer.voiceRecorder.cancelRecording(false);
					// 1700 / 2 is 850. A value below it shows the too-short hint and sends code 0
					// to close the dialog.
					if (outer.voiceRecorder.getSilenceDuration() < 1700 / 2) {
						outer.voiceProgressBar.setVisibility(View.GONE);
						outer.voiceIconView.setVisibility(View.GONE);
						outer.voiceLevelView.setVisibility(View.GONE);
						outer.voiceCancelView.setVisibility(View.VISIBLE);
						outer.voiceTipView.setText("录音时间太短了！");
						message = new Message();
						message.what = 0;
						outer.uiHandler.sendMessage(message);
					}
					// Wait until the recorder reports a length, then send the recording or drop it if too
					// short; a recorder thread that has ended without one has nothing to send.
					while (outer.showEmoticons) {
						// Both flags must be true on entry or the whole wait is skipped. This
						// inner loop spins on the calling thread until getSilenceDuration is
						// non-zero or the recorder thread has ended.
						while (outer.showKeyboard) {
							outer.lastTime = outer.voiceRecorder.getSilenceDuration();
							if (outer.lastTime != 0 || !outer.voiceRecorder.isAlive())
								outer.showKeyboard = false;
						}
						// Above 850, the recording is sent once getDuration() is non-zero. If the
						// duration is still 0 and the recorder has ended, lastTime is set to 0 so
						// the next pass deletes the file.
						if (outer.lastTime > 1700 / 2) {
							long duration = outer.voiceRecorder.getDuration();
							if (duration != 0) {
								outer.showKeyboard = true;
								outer.showEmoticons = false;
								outer.sendVoiceMessage(outer.voiceRecorder, audioPath, duration);
							} else if (!outer.voiceRecorder.isAlive()) {
								outer.lastTime = 0;
							}
						} else {
							outer.showEmoticons = false;
							outer.showKeyboard = true;
							outer.voiceRecorder.deleteOutputFile();
						}
					}
					// Both flags are set back to true so the next release can enter the wait
					// again, and the recorder reference is cleared.
					outer.showEmoticons = true;
					outer.voiceRecorder = null;
					outer.voiceDialog.dismiss();
				}
			}
			outer.keyboardButton.setBackgroundResource(R.drawable.recordButtonNormal);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent view took the gesture: the recording is dropped as on a slide up.
			outer.onPause();
			if (outer.voiceRecorder != null) {
				outer.voiceRecorder.cancelRecording(true);
				outer.voiceDialog.dismiss();
				outer.voiceRecorder = null;
			}
			outer.keyboardButton.setBackgroundResource(R.drawable.recordButtonNormal);
			break;
		default:
			break;
		}
		// Returning false leaves the event to the button's own handling. MOVE and UP reach this
		// listener only while that handling keeps consuming the gesture.
		return false;
	}
}
