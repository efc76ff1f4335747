/*
 * Click handler that finishes the owning WeiBoInterface activity.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class FinishClickListener6 implements View.OnClickListener {
    final WeiBoInterface activity;
    FinishClickListener6(WeiBoInterface wbi){
    	this.activity=wbi;
    }
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
