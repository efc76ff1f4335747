/*
 * Opens NewImageBbrowse on the host adapter's whole list of original image URLs, passing the
 * clicked index as "position" and false under "singel_img".
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class PhotoListClickListener implements View.OnClickListener {
	 final PersonHome.RetweetPictureAdapter host;
	    private final int position;

	    PhotoListClickListener(PersonHome.RetweetPictureAdapter host, int position) {
	        this.host = host;
	        this.position = position;
	    }

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(host.personHome, NewImageBbrowse.class);
			Bundle b = new Bundle();
			b.putBoolean("singel_img", false);
			// The cast requires host.originalUrls to be an ArrayList at runtime; any other List
			// type throws ClassCastException here.
			b.putStringArrayList("ImaList", (ArrayList<String>) host.originalUrls);
			intent.putExtra("bundle", b);
			intent.putExtra("position", this.position);
			host.personHome.startActivity(intent);
			
		}
}
