/*
 * Dismisses the attention page's progress dialog when the back key goes down while the dialog has
 * focus.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
 final AttentionPage.LoadTask attention;
 BackKeyDismissListener(AttentionPage.LoadTask listener){
	 this.attention=listener;
 }
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {				    
			attention.attentionPage.progressDialog.dismiss();
		}
		// Returning false leaves the key event unconsumed, so the dialog's own back handling still
		// runs.
		return false;
	}

}
