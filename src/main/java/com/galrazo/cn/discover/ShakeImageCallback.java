/*
 * Image-load callback for the shake result dialog: a loaded bitmap is shown in the prizeImage view
 * inside shakeActivity.infoDialog.
 */
package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.galrazo.cn.weibo.ImageCache;

class ShakeImageCallback implements ImageCache.BitmapCallback {
    final ShakeActivity shakeActivity;

    ShakeImageCallback(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // A null bitmap, or a dialog without a prizeImage view, leaves the current picture
        // unchanged.
        if (bitmap != null) {
            final ImageView imageView = (ImageView) shakeActivity.infoDialog
                    .findViewById(R.id.prizeImage);

            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
