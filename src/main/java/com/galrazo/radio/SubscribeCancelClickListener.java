/*
 * Asks for confirmation before cancelling the reservation at a row position. The neutral button
 * runs CancelSubscribeConfirmListener with that position, and the negative button gets
 * DialogDismissListener.
 */
package com.galrazo.radio;

import android.app.AlertDialog;
import android.view.View;

class SubscribeCancelClickListener implements View.OnClickListener{
	private final int position;
	final MySubscribe activity;

	SubscribeCancelClickListener(MySubscribe subscribe, int i) {
		activity = subscribe;
		position = i;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				activity); 
		dialog.setTitle("取消预约吗?"); 
		dialog.setIcon(android.R.drawable.ic_dialog_info); 
		// The confirm action sits on the neutral button, not the positive one.
		dialog.setNeutralButton(R.string.ag, new CancelSubscribeConfirmListener(this, position));
		dialog.setNegativeButton(R.string.v, new DialogDismissListener(this));       
		dialog.show(); 
	}
}
