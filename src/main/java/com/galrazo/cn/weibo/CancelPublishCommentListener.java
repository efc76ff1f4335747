/*
 * Dialog button handler for PublishComment with an empty onClick, so a press only lets the dialog
 * close by its default behaviour.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelPublishCommentListener implements DialogInterface.OnClickListener {
	
	final PublishComment activity;
	
	CancelPublishCommentListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
