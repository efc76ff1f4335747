/*
 * Close handler for realTimeTraffic. It blanks and drops the status text, finishes the activity,
 * calls deactivate, then destroys the map view.
 */
package com.galrazo.cn.discover;

import android.view.View;

class CloseNearbyClickListener implements View.OnClickListener {
	final realTimeTraffic outer;

	CloseNearbyClickListener(realTimeTraffic e) {
		outer = e;
	}

	public void onClick(View view) {
		if (outer.statusText != null) {
			outer.statusText.setText(" ");
			outer.statusText = null;
		}
		outer.finish();
		outer.deactivate();
		outer.mapView.onDestroy();
	}
}
