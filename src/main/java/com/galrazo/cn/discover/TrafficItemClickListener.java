/*
 * Row click handler for showTraffic's list. It opens MoreTraffic with the tapped item under "tra",
 * or shows a toast when the list is null or empty.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.Serializable;

class TrafficItemClickListener implements AdapterView.OnItemClickListener {
	final showTraffic outer;

	TrafficItemClickListener(showTraffic e) {
		outer = e;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (outer.trafficItems != null && outer.trafficItems.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The item at i is cast to Serializable, so each element must implement it or the cast
			// throws ClassCastException.
			bundle.putSerializable("tra", (Serializable) outer.trafficItems.get(i));
			intent.putExtras(bundle);
			intent.setClass(outer, MoreTraffic.class);
			outer.startActivity(intent);
		} else {
			Toast.makeText(outer.getApplicationContext(), "\u6682\u65E0\u6570\u636E\uFF0C\u8BF7\u4E0B\u62C9\u5217\u8868\u5237\u65B0", Toast.LENGTH_SHORT).show();
		}
	}
}
