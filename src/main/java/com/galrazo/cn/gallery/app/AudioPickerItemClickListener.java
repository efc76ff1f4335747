/*
 * Opens the preview screen for a tapped audio entry and waits for its result.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class AudioPickerItemClickListener implements AdapterView.OnItemClickListener {
	final AudioPickerActivity activity;

	AudioPickerItemClickListener(AudioPickerActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 maps to no entity, so it is ignored. Other rows are shifted by one: tapping
		// position 3 previews entities.get(2).
		if (position > 0 && this.activity.entities != null
				&& !this.activity.entities.isEmpty()) {
			Intent intent = new Intent(this.activity,
					AudioPreviewActivity.class);
			Bundle bundle = new Bundle();
			// The entry is sent as a Parcelable under "audio", so MediaEntity must implement
			// Parcelable or this cast throws.
			bundle.putParcelable("audio",
					(Parcelable) this.activity.entities.get(position - 1));
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 1);
		}
	}
}
