/*
 * Click handler that calls WeiBoLogin.openPhoneNumberInput with an empty string argument.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class QuickLoginClickListener implements View.OnClickListener {
	final WeiBoLogin outer;

	QuickLoginClickListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onClick(View v) {
		outer.openPhoneNumberInput("");
	}
}
