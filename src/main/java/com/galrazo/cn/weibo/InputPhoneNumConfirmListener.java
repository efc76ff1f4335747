/*
 * Click listener that passes each click straight to InputPhoneNum.submitPhone on the activity it
 * holds.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class InputPhoneNumConfirmListener implements android.view.View.OnClickListener {
	final InputPhoneNum holder;

	InputPhoneNumConfirmListener(InputPhoneNum holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.submitPhone();
	}
}
