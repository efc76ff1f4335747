/*
 * Sets an ImageCache bitmap on the hotProgramMain list view that carries the tag given at
 * construction.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class ProgramImageCallback implements ImageCache.BitmapCallback
{
	final hotProgramMain program;
	private final String tag;
	
	ProgramImageCallback(hotProgramMain program, String tag)
	{
		this.program = program;
		this.tag = tag;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		ImageView localImageView;
		// The view is looked up by tag when the bitmap arrives. A failed load or a tag that no
		// view in the list carries any more leaves the list unchanged.
		if ((bitmap != null) && ((localImageView = (ImageView) program.listView.findViewWithTag(tag)) != null))
			localImageView.setImageBitmap(bitmap);
	}
}
