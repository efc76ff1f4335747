/*
 * Opens NewImageBbrowse in single-image mode for the original picture of the status at position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

class OpenOriginalImageListener implements View.OnClickListener {
	final MentionMeWeiBo.WeiboListAdapter adapter;
	private final int position;

	OpenOriginalImageListener(MentionMeWeiBo.WeiboListAdapter adapter,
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
		// The status is read from the activity's statuses list at click time, so position must
		// still index the same row when the user taps.
		bundle.putString("imageurl",
				adapter.activity.statuses.get(position)
						.getOriginal_pic());
		intent.putExtra("bundle", bundle);
		adapter.activity.startActivity(intent);
	}
}
