/*
 * Click handler for the trailing add-attachment tile. It opens GalleryPickerActivity with showType
 * 0 and the current mediaList as dataList.
 */
package com.galrazo.cn.tipoff.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;

class AttachPickListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        AttachPickListener(TipOffMainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                Intent intent = new Intent(
                        activity,
                        GalleryPickerActivity.class
                );
                Bundle b = new Bundle();
                b.putInt("showType", 0);
                b.putParcelableArrayList("dataList", activity.mediaList);
                intent.putExtras(b);
                // Request code 0 sends the result to the branch of
                // TipOffMainActivity.onActivityResult that clears the selection and rebuilds the
                // thumbnails from the returned list.
                activity.startActivityForResult(intent, 0);
        }
}
