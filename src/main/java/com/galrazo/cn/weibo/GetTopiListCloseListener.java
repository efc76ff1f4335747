/*
 * Closes GetTopiList by calling finish on it whenever the attached view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class GetTopiListCloseListener implements android.view.View.OnClickListener {
	final GetTopiList holder;

	GetTopiListCloseListener(GetTopiList holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.finish();
	}
}
