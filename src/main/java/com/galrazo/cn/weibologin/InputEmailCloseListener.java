/*
 * Click handler that closes the InputEmail screen by calling finish() on it.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class InputEmailCloseListener implements View.OnClickListener {

	final InputEmail outer;

	InputEmailCloseListener(InputEmail inputEmail) {
		outer = inputEmail;
	}

	@Override
	public void onClick(View v) {
		outer.finish();
	}
}
