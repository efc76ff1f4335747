/*
 * Finishes the InputVerifyCode activity when the attached view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final InputVerifyCode activity;

	FinishClickListener2(InputVerifyCode inputVerifyCode)
	{
	   activity = inputVerifyCode;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
