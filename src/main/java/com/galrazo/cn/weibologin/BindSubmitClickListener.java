/*
 * Click handler that runs WeiBoBind.onBindClick, the same entry the keyboard Done action uses.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class BindSubmitClickListener implements View.OnClickListener {
	final WeiBoBind owner;

	BindSubmitClickListener(final WeiBoBind weiBoBind) {
		this.owner = weiBoBind;
	}

	@Override
	public void onClick(View v) {
		owner.onBindClick();
	}
}
