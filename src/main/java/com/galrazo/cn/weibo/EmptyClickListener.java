/*
 * Dialog button handler whose click does nothing. The button therefore only closes the dialog, as
 * AlertDialog buttons do by default.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final InteractionWeiBo1 activity;

	EmptyClickListener(InteractionWeiBo1 interactionWeiBo)
	{
	   activity = interactionWeiBo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
