/*
 * Removes the given media item from the multi-image picker's selection by its path when clicked,
 * then refreshes the grid adapter so its check marks match the new selection.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

import com.galrazo.cn.gallery.data.MediaEntity;

class MulitImageRemoveListener implements View.OnClickListener {

    final MulitImagePickerActivity activity;

    private final MediaEntity entity;

    MulitImageRemoveListener(MulitImagePickerActivity activity, MediaEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        activity.removeMedia(entity.path);
        activity.adapter.notifyDataSetChanged();
    }
}
