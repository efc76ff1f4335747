/*
 * Opens the image browser in single-image mode with the original picture URL of the retweeted
 * status at the stored position.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

class RetweetImageListener implements View.OnClickListener {

	private final int position;

	final MyWeiBo.WeiboListAdapter adapter;

	RetweetImageListener(MyWeiBo.WeiboListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Intent i = new Intent(adapter.activity, NewImageBbrowse.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("singel_img", true);
		// The status is looked up at click time, so the list must still hold that index and it
		// must be a retweet.
		bundle.putString("imageurl", adapter.activity.weiboList
				.get(position).getRetweeted_status().getOriginal_pic());
		i.putExtra("bundle", bundle);
		adapter.activity.startActivity(i);
	}
}
