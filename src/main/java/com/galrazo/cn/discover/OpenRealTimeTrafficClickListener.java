/*
 * Leaves the report screen for realTimeTraffic: finish, deactivate and the map view's onDestroy
 * run first; finish only schedules closing, so the following startActivity still works.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

class OpenRealTimeTrafficClickListener implements View.OnClickListener {
    final trafficReport activity;

    OpenRealTimeTrafficClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        this.activity.finish();
        this.activity.deactivate();
        this.activity.mapView.onDestroy();
        this.activity.startActivity(new Intent(this.activity, realTimeTraffic.class));
    }
}
