package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

/**
 * Same as the congestion listener: code "03" and that icon highlighted.
 */
class RoadBlockAltClickListener implements View.OnClickListener {
    final trafficReport activity;

    RoadBlockAltClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateTabIcons();
        this.activity.roadBlockIcon.setImageResource(R.drawable.roadBlockSelected);
        this.activity.trafficType = "道路拥堵";
        this.activity.trafficCode = "03";
        this.activity.refreshLocationText();
    }
}
