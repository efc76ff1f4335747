/*
 * Negative-button handler for the voice size prompt in the second voice tap path; it does nothing,
 * so playback never starts.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
final  VoicePlayClickListener2 owner;
	CancelDialogClickListener2(final VoicePlayClickListener2 owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//取消就不做了。
		
	}

}
