/*
 * Click handler that asks for confirmation before clearing the edit page's text. The confirm
 * button empties the field and the cancel button does nothing.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.R;

class ShowClearDialogListener implements View.OnClickListener {
	final EditPage page;

	ShowClearDialogListener(EditPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder ad = new AlertDialog.Builder(page);
		ad.setTitle(R.string.clearTitle);
		ad.setIcon(android.R.drawable.ic_dialog_info);
		ad.setNeutralButton(R.string.clearConfirm, new ClearTextClickListener(this));
		ad.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		ad.show();
	}
}
