/*
 * Opens the detail view for the adapter's retweeted status, passing 1 as openDetail's second
 * argument.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
 final WeiBoInterface.RetweetPictureAdapter listAdapter;
	RefreshClickListener2(WeiBoInterface.RetweetPictureAdapter adapter){
		this.listAdapter=adapter;
	}
	@Override
	public void onClick(View v) {
		listAdapter.weiboInterface.openDetail(listAdapter.retweetStatus, 1);
	}

}
