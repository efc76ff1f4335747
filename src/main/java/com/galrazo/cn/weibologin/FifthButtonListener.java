/*
 * Click handler that forwards any click to WeiBoLogin.loginWithWireless(), ignoring which view was
 * clicked.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

/**
 * 注册软手机登录事件处理类
 */
class FifthButtonListener implements View.OnClickListener {

	final WeiBoLogin outer;

	FifthButtonListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	public void onClick(View v) {
		outer.loginWithWireless();
	}
}
