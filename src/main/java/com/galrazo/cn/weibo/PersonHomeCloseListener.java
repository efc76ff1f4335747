/*
 * Click handler that finishes the PersonHome activity, closing that screen.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class PersonHomeCloseListener implements View.OnClickListener {

	final PersonHome host;

	PersonHomeCloseListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		host.finish();
	}
}
