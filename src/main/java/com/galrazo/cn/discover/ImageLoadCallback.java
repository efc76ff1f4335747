/*
 * Places a loaded bitmap into whichever ImageView in the list currently carries the given tag; a
 * null bitmap or no matching view leaves the list unchanged.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class ImageLoadCallback implements ImageCache.BitmapCallback {
	final nearbyListener owner;
	private final String tag;

	ImageLoadCallback(nearbyListener nearbyListener, String tag) {
		owner = nearbyListener;
		this.tag = tag;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap respond) {
		if (respond != null) {
			ImageView iv = (ImageView) owner.listView.findViewWithTag(tag);
			if (iv != null) {
				iv.setImageBitmap(respond);
			}
		}
	}
};
