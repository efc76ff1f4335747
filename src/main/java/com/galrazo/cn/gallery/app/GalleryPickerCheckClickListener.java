/*
 * Handles a tap on a selected thumbnail in the strip: it unselects that media item.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;
import android.widget.ToggleButton;

import com.galrazo.cn.gallery.data.MediaEntity;

class GalleryPickerCheckClickListener implements View.OnClickListener {
	final GalleryPickerSelectionListener listener;
	private final String tag;
	private final MediaEntity entity;

	GalleryPickerCheckClickListener(GalleryPickerSelectionListener listener, final String tag, final MediaEntity entity) {
		this.listener = listener;
		this.tag = tag;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// button check选择取消
		ToggleButton button = (ToggleButton) listener.activity.gridView.findViewWithTag(this.tag);
		if (button != null) {
			button.setChecked(false);
		}
		// The selection is removed by path whether or not the grid cell was found.
		listener.activity.removeMedia(entity.path);
	}
}
