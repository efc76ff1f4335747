/*
 * Bitmap callback that puts a fetched image into the comment list view carrying the given tag.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements ImageCache.BitmapCallback {
	final CommentMeWeiBo.CommentAdapter adapter;
	private final String imageTag;

	ImageViewCallback(CommentMeWeiBo.CommentAdapter adapter, String imageTag) {
		this.adapter = adapter;
		this.imageTag = imageTag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			// The view is looked up by tag when the image arrives, so only a view still tagged
			// with this image is updated; a null lookup or a null bitmap is ignored.
			ImageView imageView = (ImageView) adapter.activity.pullToRefreshView.findViewWithTag(imageTag);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
