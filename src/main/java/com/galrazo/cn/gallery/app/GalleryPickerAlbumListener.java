/*
 * Launches the album list when clicked, forwarding the gallery picker's showType as the "showType"
 * extra; the picker itself is not finished and stays on the back stack.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;

class GalleryPickerAlbumListener implements View.OnClickListener {

    final GalleryPickerActivity activity;

    GalleryPickerAlbumListener(GalleryPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, AlbumActivity.class);
        i.putExtra("showType", activity.showType);
        activity.startActivity(i);
    }
}
