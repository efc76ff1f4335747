/*
 * Opens the post detail screen for the Status captured when the row was bound, sending it
 * serialized in a bundle under "WeiBo" with the row position and weiboPage 1.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.weibo.WeiBoInterface;

import weibo4android.Status;

class OpenWeiboClick implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter host;
	private final Status status;
	private final int position;

	OpenWeiboClick(hotWeiboMain.WeiboListAdapter weiboListAdapter, Status status, int position) {
		host = weiboListAdapter;
		this.status = status;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.outer, WeiBoInterface.class);
		Bundle bundleData = new Bundle();
		// Unlike the repost handlers, the status comes from the constructor, not from a lookup in
		// statuses at click time.
		bundleData.putSerializable("WeiBo", status);
		intent.putExtra("bundle", bundleData);
		
		int startPosition = position;
		intent.putExtra("position", startPosition);
		intent.putExtra("weiboPage", 1);
		
		host.outer.startActivity(intent);
	}
}
