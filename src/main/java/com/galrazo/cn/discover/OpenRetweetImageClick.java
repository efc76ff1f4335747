/*
 * Opens the single-image browser on the full-size picture of the reposted post inside the row at
 * the stored position.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

class OpenRetweetImageClick implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter host;
	private final int position;

	OpenRetweetImageClick(hotWeiboMain.WeiboListAdapter adapter, int position) {
		host = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.outer, NewImageBbrowse.class);
		
		Bundle bundle=new Bundle();
	    bundle.putBoolean("singel_img", true);
	    // Walks from the row's post to its reposted post; a row without one throws
	    // NullPointerException here.
	    bundle.putString("imageurl", host.outer.statuses.get(position).getRetweeted_status().getOriginal_pic());
	    intent.putExtra("bundle", bundle);
		host.outer.startActivity(intent);
	}
}
