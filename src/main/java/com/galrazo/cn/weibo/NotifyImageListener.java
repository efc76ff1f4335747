/*
 * Image-loader listener for a notification detail's image. Only a failed load is handled: the view
 * is hidden. Other loading events keep SimpleImageLoadingListener's defaults.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 通知详情图片的加载监听：图片加载失败时不再占用版面
 */
class NotifyImageListener extends SimpleImageLoadingListener {

	final NotifyDetail activity;

	NotifyImageListener(NotifyDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setVisibility(View.GONE);
	}
}
