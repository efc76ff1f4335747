/*
 * Cancel button for the delete confirmation opened from the text-message menu. It does nothing, so
 * the message is kept.
 */
package com.galrazo.cn.weixin;

import android.content.DialogInterface;

class OptionsDeleteCancelListener implements DialogInterface.OnClickListener {

	final MessageOptionsListener outer;

	OptionsDeleteCancelListener(MessageOptionsListener messageOptionsListener) {
		outer = messageOptionsListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
