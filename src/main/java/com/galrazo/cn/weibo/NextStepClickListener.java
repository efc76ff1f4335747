/*
 * Click handler that asks InputVerifyCode to check the entered code and submit it.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {
	final InputVerifyCode activity;

	NextStepClickListener(InputVerifyCode inputVerifyCode)
	{
	  activity = inputVerifyCode;
	}

	@Override
	public void onClick(View v)
	{
		activity.checkAndSubmitCode();
	}
}
