/*
 * Removes one media item from the selection when tapped. It then redraws the grid so check marks
 * match.
 */
package com.galrazo.cn.gallery.app;

import android.view.View;

import com.galrazo.cn.gallery.data.MediaEntity;

class GalleryPickerItemClickListener implements View.OnClickListener {
	final GalleryPickerActivity activity;
	private final MediaEntity entity;

	GalleryPickerItemClickListener(GalleryPickerActivity galleryPickerActivity,
			MediaEntity entity) {
		activity = galleryPickerActivity;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		activity.removeMedia(entity.path);
		// The refresh lets grid cells redraw their checked state after the removal.
		this.activity.adapter.notifyDataSetChanged();
	}
}
