package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.cn.gallery.data.MediaEntity;

/**
 * Removes the tapped media item from the post, by its path.
 */
class MediaEntityClickListener implements View.OnClickListener {
	
	final PublishWeiBo activity;
	private final MediaEntity entity;
	
	MediaEntityClickListener(final PublishWeiBo activity, final MediaEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}
	
	@Override
	public void onClick(final View v) {
		// Uses the path captured when the listener was bound.
		activity.removeThumbnail(entity.path);
	}
}
