/*
 * Calls the host's openPersonHome only when MyApp.autoLoadIntegral is set; otherwise the click
 * does nothing.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.galrazo.radio.MyApp;

class LoggedInClickListener implements View.OnClickListener {
	
	final WeiBoInterface host;

	LoggedInClickListener(WeiBoInterface weiBoInterface) {
		host = weiBoInterface;
	}

	@Override
	public void onClick(View v) {
		if (MyApp.autoLoadIntegral) {
			host.openPersonHome();
		}
	}

}
