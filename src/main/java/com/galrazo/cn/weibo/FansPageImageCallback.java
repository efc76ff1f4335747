/*
 * Receives a bitmap that ImageCache loaded asynchronously. It sets the bitmap on the ImageView
 * that currently carries the tag in FansPage's list, so the image reaches the row that now holds
 * it.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * @see Async image callback; locate ImageView by tag and set bitmap.
 */
class FansPageImageCallback implements ImageCache.BitmapCallback {
	final FansPage holder;
	private final String tag;

	FansPageImageCallback(FansPage holder, String tag) {
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			ImageView imageView = (ImageView) holder.refreshView
					.findViewWithTag(tag);
			// The lookup returns null when no visible row carries the tag; the bitmap is then
			// dropped.
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
