/*
 * Watches the code input field. It shows loadingLayout while the field holds non-blank text and
 * hides it otherwise; only afterTextChanged does any work.
 */
package com.galrazo.cn.weibo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VerifyCodeTextWatcher implements TextWatcher {
	final InputVerifyCode activity;

	VerifyCodeTextWatcher(InputVerifyCode inputVerifyCode)
	{
	   activity = inputVerifyCode;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	  int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// trim() makes whitespace-only input count as empty, so "  " keeps the layout invisible.
		// INVISIBLE keeps the layout's space on screen, unlike GONE.
		if (activity.codeInput.getText() != null
		  && activity.codeInput.getText().toString().trim().length() != 0)
		{
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.loadingLayout.setVisibility(View.INVISIBLE);
		}
	}
}
