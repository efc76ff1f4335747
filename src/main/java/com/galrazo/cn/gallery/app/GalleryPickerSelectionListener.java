/*
 * Handles grid actions in the gallery picker. Checking an item adds a thumbnail to the strip,
 * records it in viewMap (path to view) and selectedMedia, and updates the confirm label.
 * Unchecking removes it through the activity's removeMedia. At most 9 items can be selected.
 * Thumbnail taps open the camera, the video recorder or the video player, chosen by type and
 * position.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.gallery.adapter.MediaGridAdapter;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.io.File;

class GalleryPickerSelectionListener implements
		MediaGridAdapter.OnItemActionListener {

	final GalleryPickerActivity activity;

	GalleryPickerSelectionListener(GalleryPickerActivity galleryPickerActivity) {
		activity = galleryPickerActivity;
	}

	/**
	 * 图片选择/取消
	 */
	@Override
	public void onCheckChanged(ToggleButton button, int position, final MediaEntity entity, final String tag, boolean checked) {
		// With 9 or more selected, every toggle is forced back off. removeMedia still runs, so
		// unchecking an already selected item removes it, and the limit toast shows in both cases.
		if (this.activity.selectedMedia.size() >= 9) {
			button.setChecked(false);
			if (!this.activity.removeMedia(entity.path)) {
				Toast.makeText(this.activity, "只能选择9张图片", 200)
						.show();
			} else {
				Toast.makeText(this.activity, "只能选择9张图片", 200)
						.show();
			}
		} else if (checked) {
			// viewMap is keyed by path, so checking an item twice adds only one thumbnail.
			if (!this.activity.viewMap.containsKey(entity.path)) {
				ImageView wrapper = (ImageView) LayoutInflater.from(
						activity).inflate(R.layout.selectedThumbnail,
						activity.imageContainer, false);
				activity.imageContainer.addView(wrapper);
				// The 100 ms delay lets the new child be measured before the strip scrolls.
				wrapper.postDelayed(new GalleryPickerScrollTask(this), 100L);
				activity.viewMap.put(entity.path, wrapper);
				activity.selectedMedia.add(entity);
				// Entries with a store id load their mini thumbnail through bitmapLoader, with a
				// handler bound to this view; a null bitmap shows the default image. Entries
				// without an id are loaded from their file path. The id must parse as a long.
				if (entity.id != null) {
					Bitmap bitmap = activity.bitmapLoader.loadThumbnail(
							activity.contentResolver, Long
									.parseLong(entity.id),
							MediaStore.Images.Thumbnails.MINI_KIND, null,
							activity.showType,
							activity.new ThumbnailHandler(wrapper));
					if (bitmap != null) {
						wrapper.setImageBitmap(bitmap);
					} else {
						wrapper
								.setImageResource(R.drawable.defaultThumbnail);
					}
				} else {
					activity.imageLoader.displayImage("file://"
							+ entity.path, wrapper,
							activity.displayOptions);
				}

				// ------------------------------增加wrapper点击事件 触发取消事件
				wrapper.setOnClickListener(new GalleryPickerCheckClickListener(this, tag, entity));

				// The label shows the count against the cap; after the third pick it reads 3/9.
				activity.confirmButton.setText("确认\n"
						+ activity.selectedMedia.size() + "/" + 9);
			}
		} else {
			this.activity.removeMedia(entity.path);
		}
	}

	/**
	 * 拍照、录像或播放视频
	 */
	@Override
	public void onThumbClick(final ImageView image, final int currentPosition,
			final int type, final int position, final MediaEntity entity) {
		// For type 0, position 0 captures a photo and position 2 records video. The 9-item cap is
		// checked only before the camera.
		if (type == 0) {
			if (currentPosition == 0) {
				if (this.activity.selectedMedia.size() >= 9) {
					Toast.makeText(this.activity, "只能选择9张图片",
							200).show();
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The photo is named PIC_ plus the current time in yyyyMMdd_HHmmss. It is
					// stored as cameraFile on the activity and passed to the camera as
					// EXTRA_OUTPUT.
					String fileName = "PIC_"
							+ CommonUtils.formatDateWithPattern(
									System.currentTimeMillis(),
									"yyyyMMdd_HHmmss") + ".jpg";
					activity.cameraFile = new File(activity.cameraDir,
							fileName);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(activity.cameraFile));
					activity.startActivityForResult(intent, 0);
				}
			} else if (currentPosition == 2) {
				Intent intent = new Intent(this.activity,
						VideoRecordActivity.class);
				this.activity.startActivityForResult(intent, 2);
			}
		} else if (currentPosition == 2) {
			Intent intent = new Intent(this.activity, VideoPlayActivity.class);
			intent.putExtra("video", entity);
			this.activity.startActivityForResult(intent, 2);
		}
	}
}
