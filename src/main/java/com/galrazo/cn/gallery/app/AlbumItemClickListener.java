/*
 * Opens a picker for the album row the user tapped, then closes the album list. When the
 * activity's showType is 1 the chosen album goes to the audio picker under the "audioFolder"
 * extra; any other value sends it to the gallery picker as "imgFolder".
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores taps when the album list is missing or the position lies past its end, so get(i)
        // cannot throw.
        if (activity.albums != null && activity.albums.size() > i) {
            if (activity.showType == 1) {
                Intent intent = new Intent(activity, AudioPickerActivity.class);
                // REORDER_TO_FRONT brings an already running picker forward instead of stacking a
                // second copy of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("audioFolder", (Serializable) activity.albums.get(i));
                activity.startActivity(intent);
                activity.finish();

            } else {
                Intent intent = new Intent(activity, GalleryPickerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("imgFolder", (Serializable) activity.albums.get(i));
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
