/*
 * Closes the given ImageBrowse activity whenever the view it is attached to is clicked.
 */
package com.galrazo.cn.imagebrowse;

import android.view.View;

/**
 * 点击屏幕回退
 */
class FinishClickListener implements View.OnClickListener {
	final ImageBrowse browse;

	FinishClickListener(ImageBrowse imageBrowse) {
		browse = imageBrowse;
	}

	@Override
	public void onClick(View v) {
		browse.finish();
	}
}
