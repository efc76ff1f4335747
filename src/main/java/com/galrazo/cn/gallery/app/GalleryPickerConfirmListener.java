package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.data.MediaEntity;

import java.util.ArrayList;

/**
 * Confirms the selection: hands the selected media back as "dataList" and closes the picker. The
 * multi-picker's confirm does the same with its own list.
 */
class GalleryPickerConfirmListener implements View.OnClickListener {

	final Activity activity;
	final ArrayList<MediaEntity> selectedMedia;

	/**
	 * The activity's list is read once here. Because the picker keeps that same list object, later
	 * selections still reach onClick.
	 */
	GalleryPickerConfirmListener(GalleryPickerActivity activity) {
		this(activity, activity.selectedMedia);
	}

	/** The picker and its list of selected media, which stays the same list while the picker runs. */
	GalleryPickerConfirmListener(Activity activity, ArrayList<MediaEntity> selectedMedia) {
		this.activity = activity;
		this.selectedMedia = selectedMedia;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The list goes back as it is, so an empty selection still returns RESULT_OK with an empty
		// list.
		bundle.putParcelableArrayList("dataList", selectedMedia);
		intent.putExtras(bundle);
		// The result is set before finish so the caller receives it with the close.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
