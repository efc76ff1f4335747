/*
 * Opens WeiBoInterface for the Status captured at construction, sending it serialized in a bundle
 * with the row position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class OpenWeiboPageListener implements View.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final Status status;
	private final int position;

	OpenWeiboPageListener(MentionMeWeiBo.WeiboListAdapter adapter,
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
		// Page 1, where OpenWeiboDetailListener and OpenRetweetDetailListener send 2 to the same
		// activity; the other extras are built the same way.
		detailIntent.putExtra("weiboPage", 1);
		adapter.activity.startActivity(detailIntent);
	}
}
