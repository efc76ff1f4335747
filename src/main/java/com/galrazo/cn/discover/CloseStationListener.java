/*
 * Click handler that finishes the stationActive activity, closing that screen.
 */
package com.galrazo.cn.discover;

import android.view.View;

class CloseStationListener implements View.OnClickListener {
	final stationActive outer;

	CloseStationListener(stationActive e) {
		outer = e;
	}

	public void onClick(View view) {
		outer.finish();
	}
}
