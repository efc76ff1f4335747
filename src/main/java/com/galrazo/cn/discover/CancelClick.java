/*
 * Dialog button listener tied to an AudioClickListener; its onClick body is empty, so the button
 * triggers no action of its own.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class CancelClick implements DialogInterface.OnClickListener {
	final hotWeiboMain.WeiboListAdapter.AudioClickListener owner;

	CancelClick(hotWeiboMain.WeiboListAdapter.AudioClickListener audioClickListener) {
		owner = audioClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
