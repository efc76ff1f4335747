/*
 * Click handler that closes the owning WeiBoBind activity.
 */
package com.galrazo.cn.weibologin;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final WeiBoBind owner;

	FinishClickListener(final WeiBoBind weiBoBind) {
		this.owner = weiBoBind;
	}

	@Override
	public void onClick(View arg0) {
		owner.finish();
	}
}
