/*
 * Callback that puts a bitmap loaded by the image cache onto the message-list view that carries
 * the given tag.
 */
package com.galrazo.cn.weixin;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class AvatarImageCallback implements ImageCache.BitmapCallback {
	private final String tag;
	final ChatMainWeixin outer;

	AvatarImageCallback(ChatMainWeixin weixin, String tag) {
		super();
		this.outer = weixin;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(Bitmap avatar) {
		// A null bitmap leaves the view as it is. The view is looked up by tag only when the
		// bitmap arrives, so if no row carries the tag any more, the bitmap is dropped.
		if (avatar != null) {
			ImageView avatarView = (ImageView) outer.messageList.findViewWithTag(tag);
			if (avatarView != null)
				avatarView.setImageBitmap(avatar);
		}
	}
}
