package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading of the thumbnail of a post in a list row: a thumbnail that fails to load shows the
 * default picture in its place. Other list rows' pictures pass the image that a failure shows.
 */
public class ThumbnailLoadListener extends SimpleImageLoadingListener {
	final Adapter adapter;
	/** The image resource that a failed load shows. */
	private final int failedImage;

	/**
	 * Row thumbnails fall back to the default picture; subclasses can pass another image.
	 */
	ThumbnailLoadListener(Adapter adapter) {
		this(adapter, R.drawable.default_image);
	}

	protected ThumbnailLoadListener(Adapter adapter, int failedImage) {
		this.adapter = adapter;
		this.failedImage = failedImage;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load into a view that is not an ImageView leaves that view untouched.
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(failedImage);
		}
	}
}
