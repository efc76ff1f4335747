/*
 * Finishes the owning activity when the view is clicked, closing the screen.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final InteractionWeiBo1	activity;

	CloseClickListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onClick( View v )
	{
		activity.finish();
	}
}
