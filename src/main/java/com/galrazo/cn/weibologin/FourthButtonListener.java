/*
 * Click handler that starts the SINA login by calling WeiBoLogin.loginWithSina(), ignoring the
 * clicked view.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

/**
 * 新浪微博登录事件处理类
 */
class FourthButtonListener implements View.OnClickListener {

	final WeiBoLogin outer;

	FourthButtonListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onClick(View v) {
		outer.loginWithSina();
	}
}
