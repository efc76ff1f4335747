package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

/**
 * Sets an ImageCache bitmap on the hotTopicMain list view whose tag equals the one given at
 * construction.
 */
class TopicImageCallback implements ImageCache.BitmapCallback
{
	final hotTopicMain topic;
	private final String tag;

	TopicImageCallback(hotTopicMain topic, String tag)
	{
		this.topic = topic;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		ImageView localImageView;
		// The tag lookup happens on arrival, so a failed load or a tag no view carries any more
		// changes nothing.
		if ((bitmap != null) && ((localImageView = (ImageView) topic.listView.findViewWithTag(tag)) != null))
			localImageView.setImageBitmap(bitmap);
	}
}
