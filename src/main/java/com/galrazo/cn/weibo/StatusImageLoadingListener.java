/*
 * Reacts when a status picture finishes loading: if the loaded image is small, it loads the
 * status's medium-size picture into the retweet picture view.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import weibo4android.Status;

/**
 * 微博中图片加载监听器
 * 
 */
class StatusImageLoadingListener implements ImageLoadingListener {

    final WeiBoInterface activity;
    private final Status status;

    StatusImageLoadingListener(WeiBoInterface activity, Status status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        // Both the height and the width have to be below the pixel value DensityUtil.dipToPx gives
        // for 100; example: if that value is 150, a 120x80 image qualifies and a 200x80 one does
        // not.
        if(loadedImage!=null
        		&&loadedImage.getHeight()<DensityUtil.dipToPx(activity, 100)
                &&loadedImage.getWidth()<DensityUtil.dipToPx(activity, 100)){
        	// The bmiddle picture is loaded with display options 2 into retweetPictureView, which
        	// is not necessarily the view that just finished loading.
        	activity.imageLoader.displayImage(status
                    .getBmiddle_pic(), activity.retweetPictureView,activity.getDisplayOptions(2));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
