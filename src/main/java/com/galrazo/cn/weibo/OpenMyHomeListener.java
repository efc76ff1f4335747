/*
 * Opens MyHomePage for the host's person, sending the weibo type and one serialized object inside
 * the "Bundle" extra.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenMyHomeListener implements View.OnClickListener {

	final PersonHome host;

	OpenMyHomeListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		Intent intent = new Intent(host, MyHomePage.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", host.weiboType);
		// Type 0 carries the current user under "User"; every other type carries ownerInfo under
		// "Owner".
		if (host.weiboType == 0) {
			bundle.putSerializable("User", host.currentUser);
		} else {
			bundle.putSerializable("Owner", host.ownerInfo);
		}
		intent.putExtra("Bundle", bundle);
		host.startActivity(intent);
	}
}
