/*
 * Video button handler that works as a toggle. With a video already chosen, it clears videoEntity
 * and the button image. Otherwise it opens GalleryPickerActivity with showType 2 under request
 * code 2. onActivityResult stores the returned item as videoEntity and shows its thumbnail on the
 * button.
 */
package com.galrazo.cn.tipoff.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;

class VideoToggleListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        VideoToggleListener(TipOffMainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                if (activity.videoEntity != null) {
                        activity.videoEntity = null;
                        activity.videoButton.setImageBitmap(null);
                } else {
                        Intent intent = new Intent(
                                activity,
                                GalleryPickerActivity.class
                        );
                        Bundle bundle = new Bundle();
                        bundle.putInt("showType", 2);
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 2);
                }
        }
}
