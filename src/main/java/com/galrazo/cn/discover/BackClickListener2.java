/*
 * Click handler that passes any click to sayHelloFriends' back-button handling.
 */
package com.galrazo.cn.discover;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final sayHelloFriends outer;

	BackClickListener2(sayHelloFriends e) {
		outer = e;
	}

	public void onClick(View view) {
		outer.onBackPressed();
	}
}
