/*
 * Opens WeiBoInterface for one status from the weibo list. The status is serialized under "WeiBo"
 * inside the "bundle" extra, and the item's list position is sent alongside it.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class OpenWeiboListener implements View.OnClickListener {

	private final int position;

	private final Status status;

	final MyWeiBo.WeiboListAdapter adapter;

	OpenWeiboListener(MyWeiBo.WeiboListAdapter adapter, Status status,
			int position) {
		this.adapter = adapter;
		this.status = status;
		this.position = position;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, WeiBoInterface.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("WeiBo", status);
		intent.putExtra("bundle", bundle);
		intent.putExtra("position", position);
		// Fixed extras: weiboPage is 1 from this list (the PersonHome list sends 3), and
		// scrolltocomment is true.
		intent.putExtra("weiboPage", 1);
		intent.putExtra("scrolltocomment", true);
		adapter.activity.startActivity(intent);
	}
}
