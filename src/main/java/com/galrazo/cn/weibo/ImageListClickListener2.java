/*
 * Opens the image browser in multi-image mode, passing the adapter's full list of original URLs
 * and the tapped position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class ImageListClickListener2 implements View.OnClickListener {

	private final int position;

	final PersonHome.PictureAdapter adapter;

	ImageListClickListener2(PersonHome.PictureAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Intent i = new Intent(adapter.host, NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", false);
		// The cast needs originalUrls to be an ArrayList at runtime, or a ClassCastException is
		// thrown.
		bundle.putStringArrayList("ImaList",
				(ArrayList<String>) adapter.originalUrls);
		i.putExtra("bundle", bundle);
		i.putExtra("position", position);
		adapter.host.startActivity(i);
	}
}
