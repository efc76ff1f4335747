/*
 * Direction button handler: updateButtonStyles runs first, then this button gets the selected text
 * color and background, which win over that call; code 04 and its label are stored and the
 * location text is refreshed.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class NorthToSouthClickListener implements View.OnClickListener {
    final trafficReport activity;

    NorthToSouthClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateButtonStyles();
        this.activity.northToSouthButton.setTextColor(this.activity.getResources().getColor(R.color.directionSelectedText));
        this.activity.northToSouthButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.directionSelectedBackground));
        this.activity.locationDetail = "由北向南";
        this.activity.locationCode = "04";
        this.activity.refreshLocationText();
    }
}
