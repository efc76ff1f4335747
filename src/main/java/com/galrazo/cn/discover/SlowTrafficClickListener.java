/*
 * Marks the slow-traffic condition as chosen: after updateTabIcons, this button shows its selected
 * image, tag 02 and its label are stored, and refreshLocationText redraws the text.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class SlowTrafficClickListener implements View.OnClickListener {
    final trafficReport activity;

    SlowTrafficClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateTabIcons();
        this.activity.slowTrafficButton.setImageResource(R.drawable.slowTrafficSelected);
        this.activity.locationNote = "行车缓慢";
        this.activity.locationTag = "02";
        this.activity.refreshLocationText();
    }
}
