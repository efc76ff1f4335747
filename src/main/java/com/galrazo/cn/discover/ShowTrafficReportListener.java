/*
 * Opens trafficReport from showTraffic when MyApp.autoLoadIntegral is set. Otherwise it opens
 * WeiBoLogin with trafficReport passed as "deterClass". Either way showTraffic then finishes.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibologin.WeiBoLogin;

class ShowTrafficReportListener implements View.OnClickListener {
	final showTraffic outer;

	ShowTrafficReportListener(showTraffic e) {
		outer = e;
	}

	public void onClick(View view) {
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
