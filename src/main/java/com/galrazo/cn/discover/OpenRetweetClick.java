/*
 * Opens the post detail screen for the post that the row at the stored position reposted, sending
 * it serialized under "WeiBo" with the row position and page 1.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.weibo.WeiBoInterface;

class OpenRetweetClick implements View.OnClickListener {
	final hotWeiboMain.WeiboListAdapter host;
	private final int position;

	OpenRetweetClick(hotWeiboMain.WeiboListAdapter adapter, int position) {
		host = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.outer, WeiBoInterface.class);
		Bundle bundleData = new Bundle();
		// Read from statuses at click time, so the index must still point at the same row.
		bundleData.putSerializable("WeiBo", host.outer.statuses.get(position).getRetweeted_status());
		intent.putExtra("bundle", bundleData);
		
		int startPosition = position;
		intent.putExtra("position", startPosition);
		intent.putExtra("weiboPage", 1);
		
		host.outer.startActivity(intent);
	}
}
