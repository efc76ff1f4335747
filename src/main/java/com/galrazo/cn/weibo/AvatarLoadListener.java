package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 系统通知列表中头像的加载监听：博文通知（类型1）的头像加载失败时显示默认头像
 */
class AvatarLoadListener implements ImageLoadingListener {

	final SystemNotification.NotificationAdapter adapter;
	private final int type;

	AvatarLoadListener(SystemNotification.NotificationAdapter adapter, int type) {
		this.adapter = adapter;
		this.type = type;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (type == 1 && view instanceof ImageView) {
			((ImageView) view).setImageResource(R.drawable.default_avatar);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
