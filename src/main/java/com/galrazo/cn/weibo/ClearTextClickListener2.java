/*
 * Clears the verification code input field of InputVerifyCode when the attached view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class ClearTextClickListener2 implements View.OnClickListener {
	final InputVerifyCode activity;

	ClearTextClickListener2(InputVerifyCode inputVerifyCode)
	{
	   activity = inputVerifyCode;
	}

	@Override
	public void onClick(View v)
	{
		activity.codeInput.setText("");
	};
}
