/*
 * Places a loaded bitmap into whichever list ImageView carries the matching tag at the moment
 * loading finishes.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 获取图片回调 为了防止图片错位，在ListView中的ImageView都有一个唯一的标签
 * 
 */
class TaggedImageBitmapCallback implements ImageCache.BitmapCallback {

    final WeiBoInterface activity;
    private final String tag;

    TaggedImageBitmapCallback(WeiBoInterface activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            // 在ListView中找到拥有这个唯一标签的view
            ImageView view = (ImageView) activity.listView.findViewWithTag(tag);
            // When no view has the tag anymore, the bitmap is dropped and no other row gets the
            // wrong image.
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
