/*
 * Closes the album screen when the attached view is clicked, returning to whatever screen lies
 * beneath it.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

class AlbumBackListener implements View.OnClickListener {

    final AlbumActivity activity;

    AlbumBackListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
