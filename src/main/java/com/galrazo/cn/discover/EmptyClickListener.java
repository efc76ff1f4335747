/*
 * Click handler for the nearby adapter whose onClick body is empty.
 */
package com.galrazo.cn.discover;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final nearbyListener.NearbyAdapter outer;

	EmptyClickListener(nearbyListener.NearbyAdapter e) {
		outer = e;
	}

	public void onClick(View view) {
	}
}
