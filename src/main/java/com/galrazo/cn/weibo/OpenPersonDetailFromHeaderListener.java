/*
 * Opens PersonDetailInfo with a bundle under "Bundle". Weibo type 0 sends host.currentUser as
 * "User"; any other type sends host.ownerInfo as "Owner", and the receiver must pick the key by
 * type.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenPersonDetailFromHeaderListener implements View.OnClickListener {

	final PersonHome host;

	OpenPersonDetailFromHeaderListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		Intent intent = new Intent(host, PersonDetailInfo.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", host.weiboType);
		if (host.weiboType == 0) {
			bundle.putSerializable("User",
					host.currentUser);
		} else {
			bundle.putSerializable("Owner",
					host.ownerInfo);
		}
		intent.putExtra("Bundle", bundle);
		host.startActivity(intent);
	}
}
