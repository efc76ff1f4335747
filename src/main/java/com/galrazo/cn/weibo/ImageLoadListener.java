/*
 * Watches the main picture load. When the finished bitmap is small in both dimensions, it reloads
 * the same view from bmiddle_pic with display options 2.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 微博图片加载监听器
 */
 class ImageLoadListener implements ImageLoadingListener {
    final WeiBoInterface activity;
    ImageLoadListener(WeiBoInterface wbi){
    	this.activity=wbi;
    }
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null){
			// Both sides must be below the pixel value for 100 dp. If that value is 200, a 150×120
			// bitmap reloads, while a 150×250 one does not.
			if(loadedImage.getHeight() < DensityUtil.dipToPx(activity, 100) && loadedImage.getWidth() < DensityUtil.dipToPx(activity, 100)){
				activity.imageLoader.displayImage(activity.status.getBmiddle_pic(), activity.pictureView, activity.getDisplayOptions(2));
			}
		}
	}
	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}
}
