/*
 * Opens WeiBoInterface for the Status captured when the listener was built, passing it serialized
 * with the row position. Unlike the retweet listeners, it does not re-read the statuses list at
 * click time.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class OpenWeiboDetailListener implements View.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final Status status;
	private final int position;

	OpenWeiboDetailListener(MentionMeWeiBo.WeiboListAdapter adapter,
			Status status, int position) {
		this.adapter = adapter;
		this.status = status;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent detailIntent = new Intent(adapter.activity,
				WeiBoInterface.class);
		Bundle detailBundle = new Bundle();
		detailBundle.putSerializable("WeiBo", status);
		detailIntent.putExtra("bundle", detailBundle);
		detailIntent.putExtra("position", position);
		// Page 2 is the only extra that differs from OpenWeiboPageListener, which sends 1.
		detailIntent.putExtra("weiboPage", 2);
		adapter.activity.startActivity(detailIntent);
	}
}
