/*
 * Click handler bound to one thumbnail. A tap removes that media item, looked up by its path, from
 * both the activity's list and its thumbnail strip.
 */
package com.galrazo.cn.tipoff.app;

import android.view.View;

import com.galrazo.cn.gallery.data.MediaEntity;

class MediaClickListener implements View.OnClickListener {
        final TipOffMainActivity activity;
        private final MediaEntity entity;

        MediaClickListener(TipOffMainActivity activity, MediaEntity entity) {
                this.activity = activity;
                this.entity = entity;
        }

        @Override
        public void onClick(View v) {
                activity.removeThumbnail(entity.path);
        }
}
