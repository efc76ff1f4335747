/*
 * Click handler on the login screen that opens the InputEmail activity with a plain intent
 * carrying no extras.
 */
package com.galrazo.cn.weibologin;

import android.content.Intent;
import android.view.View;

class OpenEmailInputListener implements View.OnClickListener {

	final WeiBoLogin outer;

	OpenEmailInputListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onClick(View v) {
		Intent requestEmailIntent = new Intent(outer,
				InputEmail.class);
		outer.startActivity(requestEmailIntent);
	}
}
