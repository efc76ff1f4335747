/*
 * Bitmap callback that shows a loaded image in the given ImageView. When the load yields null, the
 * view keeps whatever image it already had.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AvatarBitmapCallback implements ImageCache.BitmapCallback {

	final PersonHome host;

	private final ImageView imageView;

	AvatarBitmapCallback(PersonHome host, ImageView imageView) {
		this.host = host;
		this.imageView = imageView;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
