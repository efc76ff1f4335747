/*
 * Dialog key listener that dismisses GetTopiList's progressDialog when Back is pressed down.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GetTopiListKeyListener implements android.content.DialogInterface.OnKeyListener {
	final GetTopiList holder;

	GetTopiListKeyListener(GetTopiList holder) {
		this.holder = holder;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
			holder.progressDialog.dismiss();
		}
		// Returning false leaves the Back event unconsumed, so default dialog handling still runs
		// after the dismissal.
		return false;
	}
}
