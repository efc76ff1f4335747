/*
 * Marks the no-through-traffic condition as chosen: after updateTabIcons, this button shows its
 * selected image, tag 05 and its label are stored, and refreshLocationText redraws the text.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class NoThroughTrafficAltClickListener implements View.OnClickListener {
    final trafficReport activity;

    NoThroughTrafficAltClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateTabIcons();
        this.activity.noThroughButton.setImageResource(R.drawable.noThroughSelected);
        this.activity.locationNote = "禁止通行";
        this.activity.locationTag = "05";
        this.activity.refreshLocationText();
    }
}
