/*
 * Click handler for the 30-minute sleep option in a dialog on the main screen. It toggles the
 * activity's shared countDownTimer. If a timer is running, it is cancelled and all six options (10
 * to 120) get back their idle label, icon and colour. Otherwise it starts a 30-minute
 * ShortSleepCountdownTimer on the 30 option and marks that option active. In both cases the dialog
 * in loginDialog is then closed.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class SleepTimerClickListener implements View.OnClickListener {
    /**
     * Activity whose countDownTimer and hintView are shared with ShortSleepCountdownTimer, which
     * reads and clears them.
     */
    final NewRadioMain owner;
    /**
     * Sleep button in the dialog; its background is lu while this option's timer runs and lt
     * otherwise.
     */
    private final Button sleepButton;
    /**
     * Each option has a label, which shows its minutes or the running countdown, and an icon view
     * that is hidden while that option runs.
     */
    private final TextView label10;
    private final TextView icon10;
    private final TextView label20;
    private final TextView icon20;
    private final TextView label30;
    private final TextView icon30;
    private final TextView label60;
    private final TextView icon60;
    private final TextView label90;
    private final TextView icon90;
    private final TextView label120;
    private final TextView icon120;

    SleepTimerClickListener(NewRadioMain owner_,
                         Button sleepButton_,
                         TextView label10_,
                         TextView icon10_,
                         TextView label20_,
                         TextView icon20_,
                         TextView label30_,
                         TextView icon30_,
                         TextView label60_,
                         TextView icon60_,
                         TextView label90_,
                         TextView icon90_,
                         TextView label120_,
                         TextView icon120_) {
        owner=owner_;
        sleepButton=sleepButton_;
        label10=label10_;
        icon10=icon10_;
        label20=label20_;
        icon20=icon20_;
        label30=label30_;
        icon30=icon30_;
        label60=label60_;
        icon60=icon60_;
        label90=label90_;
        icon90=icon90_;
        label120=label120_;
        icon120=icon120_;
    }

    @Override
    public void onClick(View v) {
        owner.hintView.setVisibility(View.GONE);
        // Any timer held in the field is cancelled here, whichever view started it, so a click
        // while a countdown runs stops it instead of starting a new 30 minutes.
        if(owner.countDownTimer!=null) {
            owner.countDownTimer.cancel();
            owner.countDownTimer = null;
            owner.hintView.setVisibility(View.GONE);
            sleepButton.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.lt));
            // All six labels are reset to their minute value and the w colour, and all icons are
            // shown, so whichever label held countdown text is cleared.
            label10.setText("10");
            icon10.setVisibility(View.VISIBLE);
            label10.setTextColor(owner.getResources().getColor(R.color.w));
            label20.setText("20");
            icon20.setVisibility(View.VISIBLE);
            label20.setTextColor(owner.getResources().getColor(R.color.w));
            label30.setText("30");
            icon30.setVisibility(View.VISIBLE);
            label30.setTextColor(owner.getResources().getColor(R.color.w));
            label60.setText("60");
            icon60.setVisibility(View.VISIBLE);
            label60.setTextColor(owner.getResources().getColor(R.color.w));
            label90.setText("90");
            icon90.setVisibility(View.VISIBLE);
            label90.setTextColor(owner.getResources().getColor(R.color.w));
            label120.setText("120");
            icon120.setVisibility(View.VISIBLE);
            label120.setTextColor(owner.getResources().getColor(R.color.w));
        } else {
            owner.hintView.setVisibility(View.VISIBLE);
            // The label shows the full time at once; the timer's first tick then overwrites it
            // every second.
            label30.setText("30\'00\"");
            icon30.setVisibility(View.GONE);
            label30.setTextColor(owner.getResources().getColor(R.color.r));
            sleepButton.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.lu));
            // 30*60*1000 is 1,800,000 ms, ticking every 1000 ms. label30 and icon30 become the
            // timer's timeView and hintView, which it restores on finish.
            owner.countDownTimer = new ShortSleepCountdownTimer(SleepTimerClickListener.this, 30*60*1000, 1000,label30,icon30);
            owner.countDownTimer.start();
        }
        // The dialog closes after either branch.
        owner.loginDialog.cancel();
    }
}
