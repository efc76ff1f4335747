/*
 * Image cache callback that sets the play screen's cover image, cut by the owner's cropToScreen,
 * for the list entry at the given position.
 */
package com.galrazo.radio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galrazo.cn.weibo.ImageCache;

class CoverLoadCallback implements ImageCache.BitmapCallback {
    final RadioPlay owner;
    private final int position;

    CoverLoadCallback(RadioPlay owner_, int position_) {
        owner=owner_;
        position=position_;
    }

    @Override
    public void onBitmapLoaded(Bitmap debt) {
        // Applies only if that position is still the selected entry in MyApp.netErrorCount, so a
        // late load for an entry the user has left is ignored.
        if (position == MyApp.netErrorCount) {
            if (debt != null) {
                debt = owner.cropToScreen(debt);
                owner.coverImage.setImageBitmap(debt);
            } else {
                // No image loaded: a bundled image is shown instead, cut to the cover area the
                // same way.
                Bitmap cover = BitmapFactory.decodeResource(owner.getResources(), R.drawable.ag);
                cover = owner.cropToScreen(cover);
                owner.coverImage.setImageBitmap(cover);
            }
        }
    }
}
