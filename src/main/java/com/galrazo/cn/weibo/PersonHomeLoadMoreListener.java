/*
 * Footer click that loads another page of statuses on a background LoadStatusesThread. It runs
 * only once a first page has set lastStatusId, while the footer exists and fewer than 200 statuses
 * are loaded.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class PersonHomeLoadMoreListener implements View.OnClickListener {

	final PersonHome host;

	PersonHomeLoadMoreListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		if (host.lastStatusId != 0 && host.footerProgress != null
				&& host.statuses != null && host.statuses.size() < 200) {
			host.footerProgress.setVisibility(View.VISIBLE);
			host.new LoadStatusesThread(host.weiboType).start();
		}
	}
}
