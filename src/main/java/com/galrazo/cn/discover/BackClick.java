/*
 * Makes a view click behave like the back key by calling the owning nearbyListener's
 * onBackPressed.
 */
package com.galrazo.cn.discover;

import android.view.View;

class BackClick implements View.OnClickListener {
	final nearbyListener owner;

	BackClick(nearbyListener nearbyListener) {
		owner = nearbyListener;
	}
	
	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}
}
