/*
 * Direction button handler: updateButtonStyles runs first, then this button gets the selected text
 * color and background, which win over that call; code 02 and its label are stored and the
 * location text is refreshed.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class WestToEastClickListener implements View.OnClickListener {
    final trafficReport activity;

    WestToEastClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateButtonStyles();
        this.activity.westToEastButton.setTextColor(this.activity.getResources().getColor(R.color.directionSelectedText));
        this.activity.westToEastButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.directionSelectedBackground));
        this.activity.locationDetail = "由西向东";
        this.activity.locationCode = "02";
        this.activity.refreshLocationText();
    }
}
