/*
 * Click handler that starts the InputEmail activity from WeiBoBind with no extras, leaving the
 * current screen open.
 */
package com.galrazo.cn.weibologin;

import android.content.Intent;
import android.view.View;

class OpenInputEmailListener implements View.OnClickListener {
	final WeiBoBind owner;

	OpenInputEmailListener(final WeiBoBind weiBoBind) {
		this.owner = weiBoBind;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, InputEmail.class);
		owner.startActivity(intent);
	}
}
