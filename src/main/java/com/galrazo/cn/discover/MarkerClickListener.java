/*
 * Opens MoreTraffic for the traffic record whose sort order, as text, equals the clicked map
 * marker's title.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.model.Marker;

class MarkerClickListener implements View.OnClickListener {
	private final Marker marker;
	final realTimeTraffic outer;

	MarkerClickListener(realTimeTraffic e, Marker m) {
		outer = e;
		marker = m;
	}

	public void onClick(View view) {
		if (outer.trafficList != null && outer.trafficList.size() > 0) {
			// The loop does not stop at a match, so the last matching record is kept. For example,
			// title "3" matches a record with sort order 3.
			for (int i = 0; i < outer.trafficList.size(); i++)
				if (marker != null && marker.getTitle().equals((new StringBuilder(String.valueOf(outer.trafficList.get(i).getSortOrder()))).toString()) && outer.trafficList != null && outer.trafficList.size() > 0)
					outer.selectedRecord = outer.trafficList.get(i);

			// The record travels under key "tra", the same key TrafficItemClickListener uses for
			// MoreTraffic.
			if (outer.selectedRecord != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("tra", outer.selectedRecord);
				intent.putExtras(bundle);
				intent.setClass(outer, MoreTraffic.class);
				outer.startActivity(intent);
			}
		}
	}
}
