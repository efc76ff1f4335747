/*
 * Closes InputPhoneNum by calling finish on it whenever the attached view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class InputPhoneNumCloseListener implements android.view.View.OnClickListener {
	final InputPhoneNum holder;

	InputPhoneNumCloseListener(InputPhoneNum holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.finish();
	}
}
