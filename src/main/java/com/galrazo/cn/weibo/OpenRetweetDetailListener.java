/*
 * Opens WeiBoInterface for the status that the row at position retweets, passing it serialized in
 * a bundle along with the row position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenRetweetDetailListener implements View.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final int position;

	OpenRetweetDetailListener(MentionMeWeiBo.WeiboListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent detailIntent = new Intent(adapter.activity,
				WeiBoInterface.class);
		Bundle detailBundle = new Bundle();
		// Looked up at click time from the activity's statuses, so position must still match the
		// row that was bound.
		detailBundle
				.putSerializable("WeiBo",
						adapter.activity.statuses.get(position)
								.getRetweeted_status());
		detailIntent.putExtra("bundle", detailBundle);
		detailIntent.putExtra("position", position);
		// Page 2 matches OpenWeiboDetailListener; OpenWeiboPageListener sends 1.
		detailIntent.putExtra("weiboPage", 2);
		adapter.activity.startActivity(detailIntent);
	}
}
