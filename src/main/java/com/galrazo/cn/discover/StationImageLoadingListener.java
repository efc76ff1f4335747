package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Watches the load of a station activity notice's picture: a failed load leaves the default image in the row.
 */
class StationImageLoadingListener implements ImageLoadingListener {
	final stationActive.StationAdapter adapter;
	/** The notice type of the row. */
	final int type;

	StationImageLoadingListener(stationActive.StationAdapter adapter, int type) {
		this.adapter = adapter;
		this.type = type;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(R.color.default_image);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
