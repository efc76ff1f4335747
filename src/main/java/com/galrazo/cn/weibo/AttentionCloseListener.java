/*
 * Click handler that finishes the owning AttentionPage activity, so a tap closes that screen.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class AttentionCloseListener implements View.OnClickListener {

	final AttentionPage owner;

	AttentionCloseListener(AttentionPage owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
	}
}
