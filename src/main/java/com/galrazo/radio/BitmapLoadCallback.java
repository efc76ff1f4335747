/*
 * Image cache callback that puts a loaded bitmap into the channel list view carrying the tag given
 * at construction.
 */
package com.galrazo.radio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class BitmapLoadCallback implements ImageCache.BitmapCallback {
    final RadioMain owner;
    private final String tag;

    BitmapLoadCallback(RadioMain owner_, String tag_) {
        owner=owner_;
        tag=tag_;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView auto = (ImageView)
                    owner.channelList.findViewWithTag(tag);
            // The list may no longer hold a view with this tag; the bitmap is then dropped.
            if (auto != null) {
                auto.setImageBitmap(bitmap);
            }
        }
    }
}
