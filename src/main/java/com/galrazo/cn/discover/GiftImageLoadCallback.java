/*
 * Image-load callback for a gift list: a loaded bitmap is placed into the ImageView that carries
 * imageTag inside gift.awardList.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.cn.weibo.ImageCache;

class GiftImageLoadCallback implements ImageCache.BitmapCallback {

    final MyGift gift;
    private final String imageTag;

    GiftImageLoadCallback(final MyGift gift, final String imageTag) {
        this.gift = gift;
        this.imageTag = imageTag;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // The target is looked up by tag only when the bitmap arrives, so a null bitmap or no view
        // with that tag leaves the list unchanged.
        if (bitmap != null) {
            final ImageView imageView = (ImageView) (gift.awardList
                    .findViewWithTag(imageTag));
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }
}
