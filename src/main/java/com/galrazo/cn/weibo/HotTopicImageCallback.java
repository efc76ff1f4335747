/*
 * Receives an asynchronously loaded bitmap and sets it on the ImageView that currently carries the
 * tag in HotTopic's listView.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class HotTopicImageCallback implements ImageCache.BitmapCallback {
	final HotTopic holder;
	private final String tag;

	HotTopicImageCallback(HotTopic holder, String tag) {
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			ImageView imageView = (ImageView) holder.listView
					.findViewWithTag(tag);
			if (imageView != null) {
				// A null lookup means no visible row has the tag; the bitmap is then discarded.
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
