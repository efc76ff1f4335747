/*
 * Asks the activity to load the next page when the bound view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final WeiBoInterface activity;
    ReloadClickListener2(WeiBoInterface wbi){
    	this.activity=wbi;
    }
	@Override
	public void onClick(View v) {
		activity.loadNextPage();
	}

}
