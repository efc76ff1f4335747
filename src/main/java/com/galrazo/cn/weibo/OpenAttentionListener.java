package com.galrazo.cn.weibo;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;

/**
 * Available only for a nonzero type and when a station is set. The host's following count is passed
 * as "attent_num".
 */
class OpenAttentionListener implements View.OnClickListener {

	final PersonHome host;

	OpenAttentionListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		if (host.weiboType != 0
				&& MyApp.currentStation != null) {
			Intent intent = new Intent(host, AttentionPage.class);
			intent.putExtra("weibo_type", host.weiboType);
			intent
					.putExtra("name", host.ownerInfo
							.getName());
			intent.putExtra("attent_num", host.followingCount);
			host.startActivity(intent);
		}
	}
}
