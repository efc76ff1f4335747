package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

/**
 * Available only for a nonzero type and when a station is set. The fans count is passed as
 * "fan_num".
 */
class OpenFansListener implements View.OnClickListener {

	final PersonHome host;

	OpenFansListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		if (host.weiboType != 0
				&& MyApp.currentStation != null) {
			Intent intent = new Intent(host, FansPage.class);
			intent.putExtra("weibo_type", host.weiboType);
			intent.putExtra("name", host.ownerInfo
					.getName());
			intent.putExtra("fan_num", host.fansCount);
			host.startActivity(intent);
		}
	}
}
