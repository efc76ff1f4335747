/*
 * Dialog click handler that does nothing: onClick returns at once and ignores both the dialog and
 * the pressed button.
 */
package com.galrazo.radio;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
	
	final SubscribeCancelClickListener owner;
	
	DialogDismissListener(SubscribeCancelClickListener activity){
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return ;
	}
}
