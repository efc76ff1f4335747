/*
 * Closes the WinnerDialog it was built with by finishing that activity when clicked.
 */
package com.galrazo.cn.discover;

import android.view.View;

class CloseDialogListener implements View.OnClickListener
{
	final WinnerDialog dialog;
	CloseDialogListener(WinnerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		dialog.finish();
	}
}
