/*
 * Handles the report button on the realTimeTraffic map. It clears the map and the traffic list
 * first. It then opens trafficReport directly when MyApp.autoLoadIntegral is set, or WeiBoLogin
 * with trafficReport as "deterClass" otherwise. Finally it finishes realTimeTraffic.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibologin.WeiBoLogin;

class TrafficReportClickListener implements View.OnClickListener {
	final realTimeTraffic outer;

	TrafficReportClickListener(realTimeTraffic e) {
		outer = e;
	}

	public void onClick(View view) {
		outer.map.clear();
		if (outer.trafficList != null)
			outer.trafficList.clear();
		if (MyApp.autoLoadIntegral) {
			Intent intent = new Intent(outer, trafficReport.class);
			outer.startActivity(intent);
		} else {
			Intent intent1 = new Intent(outer, WeiBoLogin.class);
			intent1.putExtra("deterClass", trafficReport.class);
			outer.startActivity(intent1);
		}
		outer.finish();
	}
}
