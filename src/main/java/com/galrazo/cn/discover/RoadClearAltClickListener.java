/*
 * Marks the clear-road condition as chosen: after updateTabIcons, this button shows its selected
 * image, tag 01 and its label are stored, and refreshLocationText redraws the text.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class RoadClearAltClickListener implements View.OnClickListener {
    final trafficReport activity;

    RoadClearAltClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateTabIcons();
        this.activity.roadClearButton.setImageResource(R.drawable.roadClearSelected);
        this.activity.locationNote = "道路畅通";
        this.activity.locationTag = "01";
        this.activity.refreshLocationText();
    }
}
