/*
 * Click handler that submits the registration form by calling WeiBoRegist.submitRegistration().
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class RegistClickListener implements View.OnClickListener {

	final WeiBoRegist outer;

	RegistClickListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onClick(View v) {
		outer.submitRegistration();
	}
}
