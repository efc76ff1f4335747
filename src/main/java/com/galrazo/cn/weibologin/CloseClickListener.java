/*
 * Click handler that closes the screen by calling finish() on the held WeiBoRegist.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final WeiBoRegist outer;

	CloseClickListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onClick(View v) {
		outer.finish();
	}
}
