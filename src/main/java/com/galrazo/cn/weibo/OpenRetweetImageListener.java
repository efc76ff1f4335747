/*
 * Opens NewImageBbrowse in single-image mode for the original picture of the status retweeted by
 * the row at position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

class OpenRetweetImageListener implements View.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final int position;

	OpenRetweetImageListener(MentionMeWeiBo.WeiboListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", true);
		// Looked up at click time. The row's status must carry a retweeted status; otherwise
		// getOriginal_pic is called on null and the click throws.
		bundle.putString("imageurl",
				adapter.activity.statuses.get(position)
						.getRetweeted_status().getOriginal_pic());
		intent.putExtra("bundle", bundle);
		adapter.activity.startActivity(intent);
	}
}
