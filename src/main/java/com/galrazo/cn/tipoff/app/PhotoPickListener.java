/*
 * Click handler for the gallery button. It opens GalleryPickerActivity with showType 0 and the
 * current mediaList passed under dataList.
 */
package com.galrazo.cn.tipoff.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;

class PhotoPickListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        PhotoPickListener(TipOffMainActivity activity) {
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
                // Using request code 0 means the picked list replaces the current selection in
                // onActivityResult and the strip is rebuilt.
                activity.startActivityForResult(intent, 0);
        }
}
