/*
 * Finishes the AboutVersion activity it holds whenever the attached view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

/** Close listener. */
class AboutVersionCloseListener implements View.OnClickListener {
	final AboutVersion holder;

	AboutVersionCloseListener(AboutVersion holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.finish();
	}
}
