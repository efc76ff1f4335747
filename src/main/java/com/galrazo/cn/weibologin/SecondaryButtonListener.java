/*
 * Click handler that starts that login by calling WeiBoLogin.loginWithWeixin().
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class SecondaryButtonListener implements View.OnClickListener {

	final WeiBoLogin outer;

	SecondaryButtonListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onClick(View v) {
		outer.loginWithWeixin();
	}
}
