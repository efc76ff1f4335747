/*
 * Click handler that calls requestVerifyCode on the InputVerifyCode activity.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final InputVerifyCode activity;

	SubmitClickListener(InputVerifyCode inputVerifyCode)
	{
	   activity = inputVerifyCode;
	}

	@Override
	public void onClick(View v)
	{
		activity.requestVerifyCode();
	}
}
