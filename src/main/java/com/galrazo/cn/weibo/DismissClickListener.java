/*
 * Dialog button handler for InteractionWeiBo1 that only dismisses its dialog. The stored activity
 * is never used.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final InteractionWeiBo1 activity;

	DismissClickListener(InteractionWeiBo1 interactionWeiBo)
	{
	   activity = interactionWeiBo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
