/*
 * Click handler that starts the QQ login by calling WeiBoLogin.loginWithQq().
 */
package com.galrazo.cn.weibologin;

import android.view.View;

/**
 * qq登录事件处理类
 */
class ThirdButtonListener implements View.OnClickListener {

	final WeiBoLogin outer;

	ThirdButtonListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onClick(View v) {
		outer.loginWithQq();
	}
}
