/*
 * Opens the album list on click, passing the multi-image picker's current showType so the album
 * screen knows which picker to open next; this picker stays open beneath it.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;

class MulitImageAlbumButtonListener implements View.OnClickListener {

    final MulitImagePickerActivity activity;

    MulitImageAlbumButtonListener(MulitImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, AlbumActivity.class);
        i.putExtra("showType", activity.showType);
        activity.startActivity(i);
    }
}
