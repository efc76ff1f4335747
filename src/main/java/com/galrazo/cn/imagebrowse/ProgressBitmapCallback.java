/*
 * Delivers a loaded bitmap straight to the PhotoView and hides its progress bar, for the
 * single-image mode of NewImageBbrowse.
 */
package com.galrazo.cn.imagebrowse;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.galrazo.cn.weibo.ImageCache;

import uk.co.senab.photoview.PhotoView;

class ProgressBitmapCallback implements ImageCache.BitmapCallback {
	final NewImageBbrowse pager;
	private final ProgressBar progressBar;
	private final PhotoView photoView;

	ProgressBitmapCallback(NewImageBbrowse newImageBbrowse, ProgressBar progressBar,
			PhotoView photoView) {
		pager = newImageBbrowse;
		this.progressBar = progressBar;
		this.photoView = photoView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// A null bitmap changes nothing, so the progress bar stays visible.
		if (bitmap != null) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			if (photoView != null) {
				photoView.setImageBitmap(bitmap);
			}

		}
	}
}
