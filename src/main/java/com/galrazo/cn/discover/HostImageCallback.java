/*
 * Sets an ImageCache bitmap on the hotHostsMain list view that carries the tag given at
 * construction.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class HostImageCallback implements ImageCache.BitmapCallback
{
	final hotHostsMain activity;
	private final String tag;

	HostImageCallback(hotHostsMain activity, String tag)
	{
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		ImageView localImageView;
		// The view is looked up by tag when the bitmap arrives. If the load failed or no view in
		// the list has that tag any more, nothing changes.
		if ((bitmap != null) && ((localImageView = (ImageView) activity.listView.findViewWithTag(this.tag)) != null))
			localImageView.setImageBitmap(bitmap);
	}
}
