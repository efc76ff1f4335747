/*
 * Finishes the gallery picker when the attached view is clicked, discarding the screen without
 * setting any result.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

class GalleryPickerCloseListener implements View.OnClickListener {

    final GalleryPickerActivity activity;

    GalleryPickerCloseListener(GalleryPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
