/*
 * Image-cache callback that puts a loaded avatar into the list row whose view carries the matching
 * tag.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AvatarLoadCallback
					implements ImageCache.BitmapCallback
{

	final AttentionUserPage page;
	private final String imageTag;

	AvatarLoadCallback(AttentionUserPage page, String imageTag1)
	{
		this.page = page;
		imageTag = imageTag1;
	}

	@Override
	public void onBitmapLoaded(Bitmap bmp)
	{
		if (bmp != null)
		{
			// The view is looked up by tag when the bitmap arrives; a null bitmap or no view
			// carrying the tag means nothing is set.
			ImageView imageView = (ImageView)page.listView.findViewWithTag(imageTag);
			if (imageView != null)
				imageView.setImageBitmap(bmp);
		}
	}
}
