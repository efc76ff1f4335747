/*
 * Positive-button handler of the unused-number dialog that opens InputPhoneNum from the InputEmail
 * screen, reached through PhoneNumCheckCallback, with an askFor extra of 1.
 */
package com.galrazo.cn.weibologin;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.weibo.InputPhoneNum;

class RegisterNewAccountListener implements DialogInterface.OnClickListener {
	final PhoneNumCheckCallback outer;

	RegisterNewAccountListener(
			PhoneNumCheckCallback phoneNumCheckCallback) {
		outer = phoneNumCheckCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Intent regist = new Intent(outer.outer,
				InputPhoneNum.class);
		regist.putExtra("askFor", 1);
		outer.outer.startActivity(regist);
	}
}
