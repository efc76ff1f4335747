package com.galrazo.radio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

/**
 * Bitmap callback implementation that sets a Bitmap
 * on an ImageView whose tag matches the given tag.
 */
class TaggedImageSetter implements ImageCache.BitmapCallback {

    private final String tag;
    final MyCollection collection;
    
    TaggedImageSetter(MyCollection collection, String tag) {
        this.collection =collection;
    	this.tag = tag;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap is ignored, so the view keeps its current image.
        if (bitmap == null) {
            return;
        }

        // Find the ImageView carrying the tag, if any.
        final ImageView view = (ImageView) collection.listView.findViewWithTag(tag);
        // If no view under the list still carries the tag, the bitmap is dropped.
        if (view != null) {
            view.setImageBitmap(bitmap);
        } 
    }
}
