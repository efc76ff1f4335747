/*
 * Cancel button for a PlayClickListener confirmation dialog. Its onClick is empty, so no voice
 * download starts and the dialog simply closes.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class ForwardCancelListener implements DialogInterface.OnClickListener {
	
	final PersonHome.StatusAdapter.PlayClickListener parent;
	
	ForwardCancelListener(final PersonHome.StatusAdapter.PlayClickListener playClickListener) {
		parent = playClickListener;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
