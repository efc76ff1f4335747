/*
 * Starts a thirty-minute countdown when its view is clicked. It holds the timer button plus the
 * label and bar of all six duration options (10, 20, 30, 60, 90, 120). It redraws them so only the
 * thirty option looks selected. Any countdown already stored in the activity is replaced with a
 * ThirtyMinuteCountDownTimer, which owns the thirty label, bar and button until it finishes.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class ThirtyMinuteTimerClickListener implements View.OnClickListener{
	
	/**
	 * Package-visible because ThirtyMinuteCountDownTimer reaches hintView, countDownTimer and
	 * resources through owner.activity.
	 */
	final NewRadioMain activity;
	private final Button timerButton;
	private final TextView tenLabel;
	private final TextView tenBar;
	private final TextView twentyLabel;
	private final TextView twentyBar;
	private final TextView thirtyLabel;
	private final TextView thirtyBar;
	private final TextView sixtyLabel;
	private final TextView sixtyBar;
	private final TextView ninetyLabel;
	private final TextView ninetyBar;
	private final TextView oneTwentyLabel;
	private final TextView oneTwentyBar;
	
	ThirtyMinuteTimerClickListener(NewRadioMain activity,
			Button timer,TextView ten,TextView tenB,
			TextView twenty,TextView twentyB,
			TextView thirty,TextView thirtyB,
			TextView sixty,TextView sixtyB,
			TextView ninety,TextView ninetyB,
			TextView oneTwenty,TextView oneTwentyB)
	{
		this.activity = activity;
		timerButton = timer;
		tenLabel = ten;
		tenBar = tenB;
		twentyLabel = twenty;
		twentyBar = twentyB;
		thirtyLabel = thirty;
		thirtyBar = thirtyB;
		sixtyLabel = sixty;
		sixtyBar = sixtyB;
		ninetyLabel = ninety;
		ninetyBar = ninetyB;
		oneTwentyLabel = oneTwenty;
		oneTwentyBar = oneTwentyB;
	}
	@Override
	public void onClick(View view) {
		activity.hintView.setVisibility(View.VISIBLE);
		// Only one countdown may run at a time. Without cancelling the previous one, its ticks
		// would keep rewriting labels and its onFinish would still stop playback later.
		if(activity.countDownTimer != null){
			activity.countDownTimer.cancel();
			activity.countDownTimer = null;
		}

		timerButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.timerActive));

		// Every option is reset to its idle text, a visible bar and the normal colour, which
		// undoes whatever an earlier choice highlighted. The chosen option instead shows
		// "30'00\"", hides its bar and takes the selected colour.
		tenLabel.setText("10");
		tenBar.setVisibility(View.VISIBLE);
		tenLabel.setTextColor(activity.getResources().getColor(R.color.timerNormal));
		twentyLabel.setText("20");
		twentyBar.setVisibility(View.VISIBLE);
		twentyLabel.setTextColor(activity.getResources().getColor(R.color.timerNormal));
		thirtyLabel.setText("30'00\"");
		thirtyBar.setVisibility(View.GONE);
		thirtyLabel.setTextColor(activity.getResources().getColor(R.color.timerSelected));
		sixtyLabel.setText("60");
		sixtyBar.setVisibility(View.VISIBLE);
		sixtyLabel.setTextColor(activity.getResources().getColor(R.color.timerNormal));
		ninetyLabel.setText("90");
		ninetyBar.setVisibility(View.VISIBLE);
		ninetyLabel.setTextColor(activity.getResources().getColor(R.color.timerNormal));
		oneTwentyLabel.setText("120");
		oneTwentyBar.setVisibility(View.VISIBLE);
		oneTwentyLabel.setTextColor(activity.getResources().getColor(R.color.timerNormal));
		// 30*60*1000 = 1,800,000 ms, ticking every 1000 ms. CountDownTimer.start() returns the
		// timer itself, so the stored reference is the running instance.
		activity.countDownTimer = new ThirtyMinuteCountDownTimer(this,30*60*1000, 1000, thirtyLabel, thirtyBar, timerButton).start();

		// Closes activity.loginDialog once the countdown has been set up.
		activity.loginDialog.cancel();
	}
}
