/*
 * Shows a bitmap loaded by ImageCache in the image_view of an ActiveInfoAtivity.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.galrazo.cn.weibo.ImageCache;

class ActiveInfoImageCallback implements ImageCache.BitmapCallback
{
	final ActiveInfoAtivity activity;
	ActiveInfoImageCallback(ActiveInfoAtivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		ImageView localImageView;
		// A null bitmap or a missing view is ignored, so a failed load leaves the current image
		// unchanged.
		if ((bitmap != null) && ((localImageView = (ImageView) activity.findViewById(R.id.image_view)) != null))
			localImageView.setImageBitmap(bitmap);
	}
}
