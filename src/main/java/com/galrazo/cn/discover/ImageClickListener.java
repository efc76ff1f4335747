/*
 * Opens the NewImageBbrowse screen on click and hands it this listener's one image URL, flagged as
 * a single-image view.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

//图片点击事件
class ImageClickListener implements View.OnClickListener {

	private final String imageUrl;

	ImageClickListener(MoreTraffic activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	final MoreTraffic activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		// 单张图片
		bundle.putBoolean("singel_img", true);
		bundle.putString("imageurl", imageUrl);
		// The flag and URL travel inside a nested Bundle under the key "bundle", so the receiving
		// screen must read that bundle rather than top-level extras.
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
