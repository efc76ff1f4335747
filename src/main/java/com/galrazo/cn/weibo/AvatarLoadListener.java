/*
 * Load listener for notification avatars: it gives ThumbnailLoadListener default_avatar as its
 * fallback, but passes load failures on only for notifications of type 1.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 系统通知列表中头像的加载监听：博文通知（类型1）的头像加载失败时显示默认头像
 */
class AvatarLoadListener extends ThumbnailLoadListener {

	private final int type;

	AvatarLoadListener(SystemNotification.NotificationAdapter adapter, int type) {
		super(adapter, R.drawable.default_avatar);
		this.type = type;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// For any other type, this listener ignores the failure.
		if (type == 1) {
			super.onLoadingFailed(imageUri, view, failReason);
		}
	}
}
