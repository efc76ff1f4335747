/*
 * Opens the single-image browser on the full-size picture of the post at the stored position,
 * passing the flag and the URL inside a bundle under the key "bundle".
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

class OpenOriginalImageClick implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter host;
	private final int position;

	OpenOriginalImageClick(hotWeiboMain.WeiboListAdapter adapter, int position) {
		host = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.outer, NewImageBbrowse.class);
		
		Bundle bundle=new Bundle();
	    bundle.putBoolean("singel_img", true);
	    // The post is read from statuses at click time, so the position must still match the
	    // current list.
	    bundle.putString("imageurl", host.outer.statuses.get(position).getOriginal_pic());
	    intent.putExtra("bundle", bundle);
		host.outer.startActivity(intent);
	}
}
