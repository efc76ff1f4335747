/*
 * Dialog confirm handler that passes the nickname and password field texts to validateAndRegister,
 * with an empty third argument.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;

class RegistDialogConfirmListener implements DialogInterface.OnClickListener {

	final WeiBoRegist outer;

	RegistDialogConfirmListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Only the nickname is trimmed; the other field goes as typed.
		String name = outer.nicknameInput.getText().toString().trim();
		String phoneNum = outer.passwordInput.getText().toString();
		outer.validateAndRegister(name, phoneNum, "");
	}
}
