/*
 * Another click handler on showTraffic that acts as pressing the back button.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ShowTrafficBackListener implements View.OnClickListener {
	final showTraffic outer;

	ShowTrafficBackListener(showTraffic e) {
		outer = e;
	}

	public void onClick(View view) {
		outer.onBackPressed();
	}
}
