/*
 * Click handler that submits the InputEmail form via onSendClick(), the same as the Done key.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class InputEmailNextListener implements View.OnClickListener {

	final InputEmail outer;

	InputEmailNextListener(InputEmail inputEmail) {
		outer = inputEmail;
	}

	@Override
	public void onClick(View v) {
		outer.onSendClick();
	}
}
