package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.galrazo.cn.weibo.ImageCache;

/**
 * Puts a loaded prize image into the winner dialog's prize image view.
 */
class WinnerImageCallback implements ImageCache.BitmapCallback
{
	final WinnerDialog dialog;
	WinnerImageCallback(WinnerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		ImageView localImageView;
		// Skipped when the bitmap is null or the dialog has no such view.
		if ((bitmap != null) && ((localImageView = (ImageView) dialog.findViewById(R.id.prizeImage)) != null))
			localImageView.setImageBitmap(bitmap);
	}
}
