/*
 * Click handler that finishes the PersonDetailInfo activity, closing that screen.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class PersonDetailCloseListener implements View.OnClickListener {

	final PersonDetailInfo owner;

	PersonDetailCloseListener(PersonDetailInfo owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
	}
}
