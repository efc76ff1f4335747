/*
 * Shows a progress message, then loads the contact's home page off the UI thread through
 * PersonHomeOpener, given this listener and the row position.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ContactClick implements View.OnClickListener {
	final nearbyListener.NearbyAdapter owner;
	private final int position;

	ContactClick(nearbyListener.NearbyAdapter nearbyAdapter, int position) {
		owner = nearbyAdapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		owner.host.showProgress("正在获取联系人信息");
		// start() executes the opener on a background thread.
		new Thread(new PersonHomeOpener(this, position)).start();
	}
}
