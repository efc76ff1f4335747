/*
 * Callback for the image button in a message row. It sets the loaded bitmap on the button found by
 * tag. When the load failed, it falls back to a thumbnail from the activity's loadAvatar, built
 * from the stored text and path, and otherwise clears the image.
 */
package com.galrazo.cn.weixin;

import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.galrazo.cn.weibo.ImageCache;

class ButtonImageCallback implements ImageCache.BitmapCallback {
	private final String path;
	private final String text;
	private final String tag;
	private final int width;
	final ChatMainWeixin outer;

	ButtonImageCallback(ChatMainWeixin weixin, String tag, String text, String path, int width) {
		super();
		this.outer = weixin;
		this.tag = tag;
		this.text = text;
		this.path = path;
		this.width = width;
	}

	@Override
	public void onBitmapLoaded(Bitmap button) {
		// The button is looked up even for a null bitmap, so a failed load still replaces or
		// clears the old image.
		ImageButton imageButton = (ImageButton) outer.messageList.findViewWithTag(tag);
		if (imageButton != null) {
			if (button != null)
				imageButton.setImageBitmap(button);
			else {
				if (text != null && !text.equals("")) {
					// The button is retagged with the path before the fallback load. After this,
					// lookups by the original tag no longer find it.
					imageButton.setTag(path);
					Bitmap thumbnail = outer.loadAvatar(3, 0, width, true, text, path);
					if (thumbnail != null)
						imageButton.setImageBitmap(thumbnail);
					else
						imageButton.setImageBitmap(null);
				} else
					imageButton.setImageBitmap(null);
			}
		}
	}
}
