/*
 * Forwards a dialog cancel, such as the back key dismissing it, to the owning nearbyListener's
 * onBackPressed.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class BackCancelListener implements DialogInterface.OnCancelListener {
	final nearbyListener owner;

	BackCancelListener(nearbyListener nearbyListener) {
		owner = nearbyListener;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.onBackPressed();
	}
}
