/*
 * Marks the accident condition as chosen on the report screen: after updateTabIcons, this button
 * shows its selected image, tag 04 and its label are stored, and refreshLocationText redraws the
 * text.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.R;

class AccidentClickListener implements View.OnClickListener {
    final trafficReport activity;

    AccidentClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.updateTabIcons();
        this.activity.accidentButton.setImageResource(R.drawable.accidentSelected);
        this.activity.locationNote = "发生事故";
        this.activity.locationTag = "04";
        this.activity.refreshLocationText();
    }
}
