/*
 * Click handler that starts the account login via WeiBoLogin.doLogin(), the same path the Done key
 * uses.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

/**
 * 登录事件处理类
 */
class LoginButtonListener implements View.OnClickListener {

	final WeiBoLogin outer;

	LoginButtonListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onClick(View arg0) {
		outer.doLogin();
	}
}
