/*
 * Image-loading callback that, when a bitmap finishes loading, displays the same URL again in the
 * activity's singleImage view with display options 2. It does this only when the loaded bitmap is
 * smaller than the 100 dp limit in both width and height; the other callbacks do nothing.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galrazo.cn.weibo.DensityUtil;

//加载监听器
class SmallImageLoadingListener implements ImageLoadingListener {

	private final String imageUrl;

	SmallImageLoadingListener(MoreTraffic activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	final MoreTraffic activity;

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

	//加载完成
	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
		// Stops on a null bitmap or when either side reaches DensityUtil.dipToPx(activity, 100f).
		// For example, if that limit is 300, a 280x250 bitmap goes on to the reload while 280x320
		// stops here.
		if (loadedImage == null
				|| !(loadedImage.getHeight() < DensityUtil.dipToPx(activity, 100f) && loadedImage
						.getWidth() < DensityUtil.dipToPx(activity, 100f))) {
			return;
		}
		activity.imageLoader.displayImage(imageUrl,
				activity.singleImage, activity.buildDisplayOptions(2));
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}
}
