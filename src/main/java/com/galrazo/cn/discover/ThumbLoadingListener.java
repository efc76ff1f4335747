package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Watches the load of a hot post's picture or reposted picture: a failed load hides it.
 */
class ThumbLoadingListener extends SimpleImageLoadingListener {
	final hotWeiboMain.WeiboListAdapter adapter;

	ThumbLoadingListener(hotWeiboMain.WeiboListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The loader may report a load without a view, so both callbacks check for null first.
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Showing the view here undoes a hide left by an earlier failed load into the same view.
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
