/*
 * Bitmap callback that shows a loaded avatar in the sayHelloFriends list.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class AvatarLoadCallback implements ImageCache.BitmapCallback {
	private final String imageTag;
	final sayHelloFriends outer;

	AvatarLoadCallback(sayHelloFriends e, String s) {
		outer = e;
		imageTag = s;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			// Looks the view up by tag. If the row now carries a different tag or has gone, the
			// bitmap is dropped.
			ImageView imageview = (ImageView) outer.friendList.findViewWithTag(imageTag);
			if (imageview != null)
				imageview.setImageBitmap(bitmap);
		}
	}
}
