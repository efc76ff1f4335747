/*
 * Countdown for a 120-minute sleep option, owned by a OneTwentyMinuteTimerClickListener and given
 * two text views and the sleep button. Ticks write the remaining time as minutes'seconds" into
 * timeView and into the activity's hint view. When it ends, it stops playback and the radio
 * service, clears the activity's timer, and restores the views and the button background.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormetro.sr.AudioPlayer;

class SleepCountdownTimer extends CountDownTimer {
    final OneTwentyMinuteTimerClickListener owner;
    private final TextView timeView;
    private final TextView hintView;
    private final Button button;

    SleepCountdownTimer(OneTwentyMinuteTimerClickListener owner_,
                        long millisInFuture,
                        long countDownInterval,
                        TextView timeView_,
                        TextView hintView_,
                        Button button_) {
        super(millisInFuture,countDownInterval);
        owner=owner_;
        timeView=timeView_;
        hintView=hintView_;
        button=button_;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 7199000 ms left gives 119'59", because 7199 s is 119 minutes and 59 seconds.
        timeView.setText(millisUntilFinished/1000/60+"\'"+millisUntilFinished/1000%60+"\"");
        owner.activity.hintView.setText(millisUntilFinished/1000/60+"\'"+millisUntilFinished/1000%60+"\"");
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(MyApp.actionChangePlayButtonStyle);
        intent.putExtra("style", 5);
        owner.activity.sendBroadcast(intent);
        // currentPlayIndex -1 is the value the play toggle treats as nothing playing.
        MyApp.currentPlayIndex = -1;
        MyApp.playStatus = 0x0;
        AudioPlayer.getInstance().stop();
        Intent service = new Intent();
        service.setClass(owner.activity, RadioService.class);
        service.putExtra("MSG", 3);
        owner.activity.stopService(service);
        // Clearing the activity's field lets the next click start a new timer instead of
        // cancelling one.
        if(owner.activity.countDownTimer!=null) {
            owner.activity.countDownTimer.cancel();
            owner.activity.countDownTimer = null;
        }
        owner.activity.hintView.setText("");
        owner.activity.hintView.setVisibility(View.GONE);
        // timeView goes back to the text 120 and the w colour, hintView is shown again and the
        // button gets its lt background, the same idle look that SleepTimerClickListener gives
        // when it cancels.
        timeView.setText("120");
        hintView.setVisibility(View.VISIBLE);
        timeView.setTextColor(owner.activity.getResources().getColor(R.color.w));
        button.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.lt));
    }
}
