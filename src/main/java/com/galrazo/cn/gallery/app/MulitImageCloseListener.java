/*
 * Finishes the multi-image picker when the attached view is clicked, discarding the screen without
 * setting any result.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

class MulitImageCloseListener implements View.OnClickListener {

    final MulitImagePickerActivity activity;

    MulitImageCloseListener(MulitImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
