/*
 * Click handler for the close button that ends the registration screen by calling finish().
 */
package com.galrazo.cn.weibologin;

import android.view.View;

/**
 * 关闭按钮事件处理类
 */
class RegistFinishListener implements View.OnClickListener {

	final WeiBoRegist outer;

	RegistFinishListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onClick(View v) {
		outer.finish();
	}
}
