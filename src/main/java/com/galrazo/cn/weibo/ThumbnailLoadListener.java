package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loading of the thumbnail of a post in a list row: a thumbnail that fails to load shows the
 * default picture in its place.
 */
class ThumbnailLoadListener implements ImageLoadingListener {
	final Adapter adapter;

	ThumbnailLoadListener(Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(R.drawable.default_image);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
