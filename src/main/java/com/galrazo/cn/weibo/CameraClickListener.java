package com.galrazo.cn.weibo;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the camera from the publish page. The shot comes back to onActivityResult as request
 * code 2. Nine pictures is the most a post takes, as in the gallery picker.
 */
class CameraClickListener implements View.OnClickListener {

	final PublishWeiBo activity;

	CameraClickListener(final PublishWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// A null mediaList counts as no pictures, so the camera opens.
		if (activity.mediaList != null && activity.mediaList.size() >= 9) {
			Toast.makeText(activity, "只能选择9张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// No output file is set, so the camera returns only a small bitmap in the result data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, 2);
	}
}
