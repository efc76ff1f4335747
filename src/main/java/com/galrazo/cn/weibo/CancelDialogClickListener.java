/*
 * Negative-button handler for the voice size prompt; it does nothing, so playback is never started
 * from it.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
final  VoicePlayClickListener owner;
	CancelDialogClickListener(final VoicePlayClickListener owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//取消就不做了。
		
	}

}
