package com.galrazo.radio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

/**
 * Puts a downloaded avatar into the row that still shows its user (the row's avatar view carries
 * the key as its tag).
 */
class AvatarCallback implements ImageCache.BitmapCallback {
	final SearchMain activity;
	private final String key;

	AvatarCallback(SearchMain activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// A failed load, or a screen without its list, drops the bitmap.
		if (bitmap == null || activity.listView == null) {
			return;
		}
		// A row reused for another user carries another tag, so the lookup misses and that row's
		// picture stays.
		View view = activity.listView.findViewWithTag(key);
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}
