package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Confirms the selection: hands the selected media back as "dataList" and closes the picker.
 */
class GalleryPickerConfirmListener implements View.OnClickListener {

	final GalleryPickerActivity activity;

	GalleryPickerConfirmListener(GalleryPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("dataList", activity.selectedMedia);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
