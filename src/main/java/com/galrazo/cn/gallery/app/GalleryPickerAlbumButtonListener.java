/*
 * Opens the album list on click, passing the gallery picker's current showType so the album screen
 * knows which picker to open next; this picker is not finished and stays beneath it.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;

class GalleryPickerAlbumButtonListener implements View.OnClickListener {

    final GalleryPickerActivity activity;

    GalleryPickerAlbumButtonListener(GalleryPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, AlbumActivity.class);
        i.putExtra("showType", activity.showType);
        activity.startActivity(i);
    }
}
