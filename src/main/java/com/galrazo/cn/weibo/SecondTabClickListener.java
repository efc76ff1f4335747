/*
 * Passes tab index 1 first to updateTabColors and then to switchTab, in that order.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	
	final WeiBoInterface host;

	SecondTabClickListener(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}

	@Override
	public void onClick(View arg0) {
		host.updateTabColors(1);
		host.switchTab(1);
	}

}
