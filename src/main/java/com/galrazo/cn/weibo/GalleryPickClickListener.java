/*
 * Opens GalleryPickerActivity with showType 0 and the media already chosen in PublishWeiBo, passed
 * as a parcelable list under the key dataList.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;

class GalleryPickClickListener implements View.OnClickListener {
	
	final PublishWeiBo activity;
	
	GalleryPickClickListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(activity, GalleryPickerActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putInt("showType", 0);
		bundle.putParcelableArrayList("dataList", activity.mediaList);
		intent.putExtras(bundle);
		// Started for a result with request code 0, so the picker's answer comes back to
		// PublishWeiBo as an activity result.
		activity.startActivityForResult(intent, 0);
	}
}
