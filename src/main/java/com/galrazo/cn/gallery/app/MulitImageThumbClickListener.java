/*
 * Deselects a media item when its thumbnail in the selected strip is tapped: unchecks the grid
 * toggle carrying the stored tag, then removes the entry by path.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;
import android.widget.ToggleButton;

import com.galrazo.cn.gallery.data.MediaEntity;

class MulitImageThumbClickListener implements View.OnClickListener {

    final MulitImageSelectListener owner;
    private final String tag;
    private final MediaEntity entity;

    MulitImageThumbClickListener(MulitImageSelectListener owner, String tag, MediaEntity entity) {
        this.owner = owner;
        this.tag = tag;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        final ToggleButton tb = (ToggleButton) owner.activity.gridView.findViewWithTag(tag);
        // findViewWithTag returns null when no view in the grid carries the tag, in which case
        // only the removal runs.
        if (tb != null) {
            tb.setChecked(false);
        }
        owner.activity.removeMedia(entity.path);
    }
}
