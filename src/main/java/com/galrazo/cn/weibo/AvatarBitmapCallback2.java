/*
 * Puts a loaded avatar bitmap into the ImageView that was given when the callback was created.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 获取图片回调
 * 
 */
class AvatarBitmapCallback2 implements ImageCache.BitmapCallback {

    final WeiBoInterface activity;
    private final ImageView view;

    AvatarBitmapCallback2(WeiBoInterface activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap is ignored, so the view keeps whatever image it already shows.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
