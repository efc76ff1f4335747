/*
 * Puts a loaded bitmap into the ImageView whose tag matches the one given at creation, searching
 * the page's refresh view. Nothing changes if the bitmap is null or no view in that tree carries
 * the tag.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 获取图片的回调函数
 */
class AttentionPageImageCallback implements ImageCache.BitmapCallback {
    final AttentionPage page;
    private final String tag;

    AttentionPageImageCallback(AttentionPage page, String tag) {
        this.page = page;
        this.tag = tag;
    }

    /*
     * (non-Javadoc)
     * @see com.galrazo.cn.weibo.ImageCache.BitmapCallback#onBitmapLoaded(android.graphics.Bitmap)
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = (ImageView) page.refreshView.findViewWithTag(tag);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
