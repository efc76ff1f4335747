/*
 * Counts down the period that TwentyMinuteTimerClickListener passes in, and writes the remaining
 * time to the given label and to the activity's hintView on each tick. When it finishes it stops
 * playback and puts the twenty option back to idle. It reaches the activity only through
 * owner.activity, and it clears activity.countDownTimer so the next click starts from nothing.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormetro.sr.AudioPlayer;

class TwentyMinuteCountDownTimer extends CountDownTimer{
	
	final TwentyMinuteTimerClickListener owner;
	private final TextView timeLabel;
	private final TextView bar;
	private final Button timerButton;
	
	TwentyMinuteCountDownTimer(TwentyMinuteTimerClickListener owner, long millisInFuture, long countDownInterval,TextView tenLabel,TextView b,Button timer) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		timeLabel = tenLabel;
		bar = b;
		timerButton = timer;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Shows whole minutes, an apostrophe, then seconds with no zero padding. For example,
		// 1,199,000 ms is 1199 s, and 1199/60 = 19 with 1199%60 = 59, giving "19'59\"", while
		// 65,000 ms gives "1'5\"". The hint view gets the same text.
		timeLabel.setText(millisUntilFinished/1000/60+"'"+millisUntilFinished/1000%60+"\"");
		owner.activity.hintView.setText(millisUntilFinished/1000/60+"'"+millisUntilFinished/1000%60 + "\"");
	}

	@Override
	public void onFinish() {
		// Playback is stopped first: a broadcast with style 5 for the play button,
		// MyApp.currentPlayIndex set to -1 and playStatus to 0, the shared AudioPlayer stopped,
		// then RadioService stopped with an intent carrying MSG 3.
		Intent intentBroadcast = new Intent(MyApp.actionChangePlayButtonStyle);
		intentBroadcast.putExtra("style", 5);
		owner.activity.sendBroadcast(intentBroadcast);
		MyApp.currentPlayIndex = -1;
		MyApp.playStatus = 0;
		AudioPlayer.getInstance().stop();
		Intent intent = new Intent();
		intent.setClass(owner.activity, RadioService.class);
		intent.putExtra("MSG", 3);
		owner.activity.stopService(intent);

		// Clears the shared timer reference so that a later click finds no countdown running.
		if(owner.activity.countDownTimer != null){
			owner.activity.countDownTimer.cancel();
			owner.activity.countDownTimer = null;
		}
		owner.activity.hintView.setText("");
		owner.activity.hintView.setVisibility(View.GONE);

		// Sets the label back to "20" and shows its bar again, undoing what the click listener set
		// when the countdown began.
		timeLabel.setText("20");
		bar.setVisibility(View.VISIBLE);
		timeLabel.setTextColor(owner.activity.getResources().getColor(R.color.timerNormal));
		timerButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.timerIdle));

	}

}
