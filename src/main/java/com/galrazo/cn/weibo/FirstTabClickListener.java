/*
 * Passes tab index 0 first to updateTabColors and then to switchTab, in that order.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	
	final WeiBoInterface host;

	FirstTabClickListener(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}
	
	@Override
	public void onClick(View arg0) {
		host.updateTabColors(0);
		host.switchTab(0);
	}
}
