package com.galrazo.cn.weibologin;

import android.view.View;

/**
 * Clears the account and the password typed on the bind screen.
 */
class ClearClickListener implements View.OnClickListener {
	final WeiBoBind owner;

	ClearClickListener(final WeiBoBind weiBoBind) {
		this.owner = weiBoBind;
	}

	@Override
	public void onClick(View v) {
		// Only the text of the two fields changes.
		owner.accountField.setText("");
		owner.passwordField.setText("");
	}
}
