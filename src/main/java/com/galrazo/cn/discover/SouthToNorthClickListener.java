/*
 * Direction button handler: updateButtonStyles runs first, then this button gets the selected text
 * color and background, which win over that call; code 03 and its label are stored and the
 * location text is refreshed.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class SouthToNorthClickListener implements View.OnClickListener {
    final trafficReport activity;

    SouthToNorthClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateButtonStyles();
        this.activity.southToNorthButton.setTextColor(this.activity.getResources().getColor(R.color.directionSelectedText));
        this.activity.southToNorthButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.directionSelectedBackground));
        this.activity.locationDetail = "由南向北";
        this.activity.locationCode = "03";
        this.activity.refreshLocationText();
    }
}
