/*
 * Dialog button handler for PublishWeiBo with an empty onClick, so a press only closes the dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class PublishCancelListener implements DialogInterface.OnClickListener {
	
	final PublishWeiBo activity;
	
	PublishCancelListener(final PublishWeiBo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
