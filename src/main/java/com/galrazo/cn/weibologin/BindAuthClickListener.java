/*
 * Click handler that calls WeiBoBind.openRegist with the owner's registWay and screenName as they
 * are at click time.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class BindAuthClickListener implements View.OnClickListener {
	final WeiBoBind owner;

	BindAuthClickListener(final WeiBoBind weiBoBind) {
		this.owner = weiBoBind;
	}

	@Override
	public void onClick(View arg0) {
		owner.openRegist(owner.registWay, owner.screenName);
	}
}
