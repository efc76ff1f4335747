/*
 * Receives an asynchronously loaded bitmap and sets it on the ImageView that currently carries the
 * tag in GetHostList's listView.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GetHostListImageCallback implements ImageCache.BitmapCallback {
	final GetHostList holder;
	private final String tag;

	GetHostListImageCallback(GetHostList holder, String tag) {
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			ImageView imageView = (ImageView) holder.listView
					.findViewWithTag(tag);
			// The lookup returns null when no visible row has the tag; the bitmap is then
			// discarded.
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
