/*
 * Dialog key listener that dismisses FansPage's progressDialog when Back is pressed.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FansPageKeyListener implements android.content.DialogInterface.OnKeyListener {
	final FansPage.LoadFansTask holder;

	FansPageKeyListener(FansPage.LoadFansTask holder) {
		this.holder = holder;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the down event of Back acts, so one press dismisses once. Returning false leaves
		// the event unconsumed, so default handling still runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
			holder.page.progressDialog.dismiss();
		}
		return false;
	}
}
