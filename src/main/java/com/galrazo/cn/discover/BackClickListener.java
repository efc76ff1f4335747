package com.galrazo.cn.discover;

import android.view.View;

/**
 * The title bar of the hot posts closes the screen.
 */
class BackClickListener implements View.OnClickListener {
	final hotWeiboMain owner;

	BackClickListener(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Goes through onBackPressed, so the screen's own back handling runs too.
		owner.onBackPressed();
	}
}
