/*
 * Dialog button handler for PublishComment with an empty onClick, so a press only lets the dialog
 * close.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class PublishCommentCancelListener implements DialogInterface.OnClickListener {
	
	final PublishComment activity;
	
	PublishCommentCancelListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
