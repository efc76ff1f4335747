/*
 * Receives a loaded bitmap for the collection list and puts it into the ImageView carrying the
 * given tag; a null bitmap is ignored.
 */
package com.galrazo.radio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class CollectionImageCallback implements ImageCache.BitmapCallback{
	private final String tag;
	final MyCollection activity;

	CollectionImageCallback(MyCollection collection, String string) {
		activity = collection;
		this.tag=string;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if(bitmap!=null){
			// The view is looked up by tag at load time, so if no row carries the tag, the result
			// is null and nothing is set.
			ImageView imageView=(ImageView)activity.listView.findViewWithTag(tag);	
			if(imageView!=null){
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
