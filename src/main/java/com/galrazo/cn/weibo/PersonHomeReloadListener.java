/*
 * Click handler that calls host.toggleFollow, setting host.unusedFlag for the length of that call
 * and skipping the click if the flag is already set.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class PersonHomeReloadListener implements View.OnClickListener {

	final PersonHome host;

	PersonHomeReloadListener(PersonHome host) {
		this.host = host;
	}

	public void onClick(View v) {
		if (!host.unusedFlag) {
			host.unusedFlag = true;
			host.toggleFollow();
			host.unusedFlag = false;
		}
	}
}
