/*
 * Click handler that closes the edit page activity by calling finish on it.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final EditPage page;

	FinishClickListener(EditPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.finish();
	}
}
