/*
 * Opens a dialog on PublishComment that offers to clear the comment input. The neutral button goes
 * to ClearInputListener and the negative button to DismissOptionsListener, both holding this
 * listener as parent.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

class ShowOptionsDialogListener implements View.OnClickListener {
	
	final PublishComment activity;
	
	ShowOptionsDialogListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.clearInputTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Using the neutral slot leaves the positive button unset.
		builder.setNeutralButton(R.string.clearInputButton, new ClearInputListener(this));
		builder.setNegativeButton(R.string.cancelButton, new DismissOptionsListener(this));
		builder.show();
	}
}
