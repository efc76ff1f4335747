/*
 * Click handler that closes the owning WeiBoLogin activity.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class LoginCloseListener implements View.OnClickListener {
	final WeiBoLogin owner;

	LoginCloseListener(final WeiBoLogin weiBoLogin) {
		this.owner = weiBoLogin;
	}

	@Override
	public void onClick(View arg0) {
		owner.finish();
	}
}
