/*
 * Opens the album screen. It passes the picker's selectionMode under the "showType" extra.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.view.View;

class AudioPickerAlbumClickListener implements View.OnClickListener {
	final AudioPickerActivity activity;

	AudioPickerAlbumClickListener(AudioPickerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, AlbumActivity.class);
		intent.putExtra("showType", this.activity.selectionMode);
		this.activity.startActivity(intent);
	}

}
