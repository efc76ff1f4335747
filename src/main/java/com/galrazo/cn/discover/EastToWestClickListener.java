/*
 * Direction button handler: updateButtonStyles runs first, then this button gets the selected text
 * color and background, which win over that call; code 01 and its label are stored and the
 * location text is refreshed.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class EastToWestClickListener implements View.OnClickListener {
    final trafficReport activity;

    EastToWestClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateButtonStyles();
        this.activity.eastToWestButton.setTextColor(this.activity.getResources().getColor(R.color.directionSelectedText));
        this.activity.eastToWestButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.directionSelectedBackground));
        this.activity.locationDetail = "由东向西";
        this.activity.locationCode = "01";
        this.activity.refreshLocationText();
    }
}
