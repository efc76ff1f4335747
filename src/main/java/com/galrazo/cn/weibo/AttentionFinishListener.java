/*
 * Click listener that closes the attention-user page it was built with, whatever view was clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class AttentionFinishListener
					implements View.OnClickListener
{

	final AttentionUserPage page;

	AttentionFinishListener(AttentionUserPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		page.finish();
	}
}
