/*
 * Opens GalleryPickerActivity for a result, passing showType 0 and the publish screen's current
 * mediaList under dataList.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;

/**
 * 打开图库按钮点击事件监听器
 */
class OpenGalleryListener implements View.OnClickListener {
    final PublishWeiBo activity;// PublishWeiBo的对象

    OpenGalleryListener(PublishWeiBo activity) {
        this.activity = activity;
    }

    /*
     * 单击图库按钮，跳转到选择多媒体活动
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GalleryPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("showType", 0);
        bundle.putParcelableArrayList("dataList", activity.mediaList); //传递图片数据
        intent.putExtras(bundle);
        // Request code 0 is what the activity's result callback receives when the picker returns.
        activity.startActivityForResult(intent, 0);
    }
}
