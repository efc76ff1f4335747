/*
 * Marks the road-block condition as chosen: after updateTabIcons, this button shows its selected
 * image, tag 03 and its label are stored, and refreshLocationText redraws the text.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class RoadBlockAltClickListener implements View.OnClickListener {
    final trafficReport activity;

    RoadBlockAltClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateTabIcons();
        this.activity.roadBlockButton.setImageResource(R.drawable.roadBlockSelected);
        this.activity.locationNote = "道路拥堵";
        this.activity.locationTag = "03";
        this.activity.refreshLocationText();
    }
}
