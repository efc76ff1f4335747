/*
 * Puts a bitmap loaded for a pager page into whichever PhotoView and ProgressBar in the pager
 * currently carry the tags recorded at construction.
 */
package com.galrazo.cn.imagebrowse;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.galrazo.cn.weibo.ImageCache;

import uk.co.senab.photoview.PhotoView;

class TagBitmapCallback implements ImageCache.BitmapCallback{
	private final String viewTag;
	private final String barTag;
	final NewImageBbrowse pager;

	TagBitmapCallback(NewImageBbrowse newImageBbrowse, String viewtag,
			String bartag) {
		pager = newImageBbrowse;
		viewTag = viewtag;
		barTag = bartag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			// 获取当前显示项
			PhotoView image = (PhotoView) pager.viewPager.findViewWithTag(viewTag);
			ProgressBar bar = (ProgressBar) pager.viewPager.findViewWithTag(barTag);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			if (image != null) {
				// Made visible again because instantiateItem hides the image view when no bitmap
				// was returned at once.
				image.setVisibility(View.VISIBLE);
				image.setImageBitmap(bitmap);
			}

		}
	}
}
