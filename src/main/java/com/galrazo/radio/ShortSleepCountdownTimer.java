/*
 * Countdown for SleepTimerClickListener's 30-minute option. Each tick writes the remaining time as
 * minutes'seconds" into the option's label and into the activity's hint view. On finish it stops
 * playback and the radio service, clears the activity's timer and puts the option back in its idle
 * state.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.dormetro.sr.AudioPlayer;

class ShortSleepCountdownTimer extends CountDownTimer {
    final SleepTimerClickListener owner;
    private final TextView timeView;
    private final TextView hintView;

    ShortSleepCountdownTimer(SleepTimerClickListener owner_,
                        long millisInFuture,
                        long countDownInterval,
                        TextView timeView_,
                        TextView hintView_) {
        super(millisInFuture,countDownInterval);
        owner=owner_;
        timeView=timeView_;
        hintView=hintView_;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 125000 ms left shows 2'5", since the seconds are not zero-padded.
        timeView.setText(millisUntilFinished/1000/60+"\'"+millisUntilFinished/1000%60+"\"");
        owner.owner.hintView.setText(millisUntilFinished/1000/60+"\'"+millisUntilFinished/1000%60+"\"");
    }

    @Override
    public void onFinish() {
        // Broadcasts a play button style change carrying style 5 to whichever receiver handles
        // that action.
        Intent intent = new Intent(MyApp.actionChangePlayButtonStyle);
        intent.putExtra("style", 5);
        owner.owner.sendBroadcast(intent);
        // The playing index and status are cleared before the player stops, so other code sees
        // that nothing is playing.
        MyApp.currentPlayIndex = -1;
        MyApp.playStatus = 0x0;
        AudioPlayer.getInstance().stop();
        Intent service = new Intent();
        service.setClass(owner.owner, RadioService.class);
        service.putExtra("MSG", 3);
        owner.owner.stopService(service);
        // Clearing the activity's field makes the next click on the option start a new timer
        // instead of cancelling one.
        if(owner.owner.countDownTimer!=null) {
            owner.owner.countDownTimer.cancel();
            owner.owner.countDownTimer = null;
        }
        owner.owner.hintView.setText("");
        owner.owner.hintView.setVisibility(View.GONE);
        // hintView here is this timer's own view, the option's icon, which is shown again; the
        // activity's hint view is the one hidden above.
        timeView.setText("30");
        hintView.setVisibility(View.VISIBLE);
        timeView.setTextColor(owner.owner.getResources().getColor(R.color.w));
    }
}
