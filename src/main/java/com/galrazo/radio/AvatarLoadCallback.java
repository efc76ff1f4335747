package com.galrazo.radio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

/**
 * Puts a downloaded avatar into the friend row that still shows its friend (the row's avatar view
 * carries the tag).
 */
class AvatarLoadCallback implements ImageCache.BitmapCallback {
	final FriendMain activity;
	private final String tag;

	AvatarLoadCallback(FriendMain activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// A null bitmap from a failed load, or a missing list, leaves the rows as they are.
		if (bitmap == null || activity.itemListView == null) {
			return;
		}
		// A row recycled for another friend has a different tag, so a late avatar never lands in
		// it.
		View view = activity.itemListView.findViewWithTag(tag);
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}
