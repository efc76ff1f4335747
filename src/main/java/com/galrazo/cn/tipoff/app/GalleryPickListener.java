/*
 * Click handler for the gallery icon. It opens GalleryPickerActivity with showType 0 and the
 * current mediaList under dataList.
 */
package com.galrazo.cn.tipoff.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;

class GalleryPickListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        GalleryPickListener(TipOffMainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                Intent intent = new Intent(
                        activity,
                        GalleryPickerActivity.class
                );
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 0);
                bundle.putParcelableArrayList("dataList", activity.mediaList);
                intent.putExtras(bundle);
                // Request code 0 makes onActivityResult replace mediaList with the returned list
                // and redraw the thumbnail strip.
                activity.startActivityForResult(intent, 0);
        }
}
